package app.model5;

import Vf.a_2;
import com.google.gson.annotations.SerializedName;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Goal kinds. Keep each annotation text and value identical, as in CardType.
 */
public enum GoalType {
    @SerializedName("G")
    GOAL("G"),
    @SerializedName("OG")
    OWN_GOAL("OG"),
    @SerializedName("PG")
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
