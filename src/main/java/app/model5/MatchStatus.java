package app.model5;

import Vf.a_2;
import X7.b_2;
import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Status text mapping. Keep each annotation text and value identical.
 */
public enum MatchStatus {
    @b_2("Played")
    PLAYED("Played"),
    @b_2("Fixture")
    FIXTURE("Fixture"),
    /**
     * The constant is LIVE but its text is Playing, so match on the text, not the name.
     */
    @b_2("Playing")
    LIVE("Playing"),
    @b_2("Postponed")
    POSTPONED("Postponed"),
    @b_2("Cancelled")
    CANCELLED("Cancelled"),
    @b_2("Suspended")
    SUSPENDED("Suspended"),
    @b_2("Awarded")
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
