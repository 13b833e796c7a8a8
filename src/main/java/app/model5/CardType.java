/*
 * Card kinds as coded in the feed; each constant's @SerializedName and its value hold the same
 * code, so Gson maps "Y2C" to SECOND_YELLOW and getValue() returns "Y2C" again.
 */
package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.google.gson.annotations.SerializedName;

public enum CardType {
    @SerializedName("YC")
    YELLOW("YC"),
    @SerializedName("Y2C")
    SECOND_YELLOW("Y2C"),
    @SerializedName("RC")
    RED("RC");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    CardType(String str) {
        this.value = str;
    }

    public static EnumEntries<CardType> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
