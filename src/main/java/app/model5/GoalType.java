package app.model5;

import Vf.a_2;
import X7.b_2;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Goal kinds. Keep each annotation text and value identical, as in CardType.
 */
public enum GoalType {
    @b_2("G")
    GOAL("G"),
    @b_2("OG")
    OWN_GOAL("OG"),
    @b_2("PG")
    PENALTY_GOAL("PG");

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String value;

    GoalType(String str) {
        this.value = str;
    }

    public static a_2<GoalType> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
