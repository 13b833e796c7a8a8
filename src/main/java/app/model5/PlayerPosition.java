package app.model5;

import Vf.a_2;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Each position holds one or more text labels; DEFENDER and STRIKER each accept two.
 */
public enum PlayerPosition {
    GOALKEEPER("Goalkeeper"),
    DEFENDER("Defender", "Wing Back"),
    DEFENSIVE_MIDFIELDER("Defensive Midfielder"),
    MIDFIELDER("Midfielder"),
    ATTACKING_MIDFIELDER("Attacking Midfielder"),
    STRIKER("Striker", "Attacker"),
    SUBSTITUTE("Substitute");

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String[] textPositions;

    PlayerPosition(String... strArr) {
        this.textPositions = strArr;
    }

    public static a_2<PlayerPosition> getEntries() {
        return ENTRIES;
    }

    /**
     * Returns the stored array itself, shared by every caller, so callers must not modify it.
     */
    public final String[] getTextPositions() {
        return this.textPositions;
    }
}
