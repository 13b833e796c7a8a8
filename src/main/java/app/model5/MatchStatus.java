package app.model5;

import Vf.a_2;
import com.google.gson.annotations.SerializedName;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Status text mapping. Keep each annotation text and value identical.
 */
public enum MatchStatus {
    @SerializedName("Played")
    PLAYED("Played"),
    @SerializedName("Fixture")
    FIXTURE("Fixture"),
    /**
     * The constant is LIVE but its text is Playing, so match on the text, not the name.
     */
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

    private static final a_2 ENTRIES = d1_2.d(values());
    private final String value;

    MatchStatus(String str) {
        this.value = str;
    }

    public static a_2<MatchStatus> getEntries() {
        return ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
