package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String[] textPositions;

    PlayerPosition(String... strArr) {
        this.textPositions = strArr;
    }

    public static EnumEntries<PlayerPosition> getEntries() {
        return ENTRIES;
    }

    /**
     * Returns the stored array itself, shared by every caller, so callers must not modify it.
     */
    public final String[] getTextPositions() {
        return this.textPositions;
    }
}
