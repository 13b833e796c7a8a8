package app.match.events;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum MatchPeriod {
    FIRST_HALF,
    SECOND_HALF,
    FIRST_EXTRA_HALF,
    SECOND_EXTRA_HALF,
    UNKNOWN;

    /**
     * Built once from values(), in declaration order with UNKNOWN last.
     */
    private static final EnumEntries $ENTRIES = d1_2.d(values());

    public static EnumEntries<MatchPeriod> getEntries() {
        return $ENTRIES;
    }
}
