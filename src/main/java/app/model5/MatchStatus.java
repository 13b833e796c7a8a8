/*
 * Match states as written in the feed; the @SerializedName text and value always agree, but the
 * constant name may not: "Playing" maps to LIVE. Code that compares against the wire text must
 * therefore use getValue(), since LIVE.name() gives "LIVE" rather than "Playing".
 */
package app.model5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.google.gson.annotations.SerializedName;

public enum MatchStatus {
    @SerializedName("Played")
    PLAYED("Played"),
    @SerializedName("Fixture")
    FIXTURE("Fixture"),
    @SerializedName("Playing")
    LIVE("Playing"),
    @SerializedName("Postponed")
    POSTPONED("Postponed"),
    @SerializedName("Cancelled")
    CANCELLED("Cancelled"),
    @SerializedName("Suspended")
    SUSPENDED("Suspended"),
    @SerializedName("Awarded")
    AWARDED("Awarded");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    MatchStatus(String str) {
        this.value = str;
    }

    public static EnumEntries<MatchStatus> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
