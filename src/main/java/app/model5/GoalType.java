/*
 * Goal kinds as coded in the feed; each constant's @SerializedName equals its value, so Gson maps
 * "PG" to PENALTY_GOAL and getValue() hands back "PG".
 */
package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.google.gson.annotations.SerializedName;

public enum GoalType {
    @SerializedName("G")
    GOAL("G"),
    @SerializedName("OG")
    OWN_GOAL("OG"),
    @SerializedName("PG")
    PENALTY_GOAL("PG");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    GoalType(String str) {
        this.value = str;
    }

    public static EnumEntries<GoalType> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
