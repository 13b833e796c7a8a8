package app.match.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum MatchPeriod {
    FIRST_HALF,
    SECOND_HALF,
    FIRST_EXTRA_HALF,
    SECOND_EXTRA_HALF,
    UNKNOWN;

    /**
     * Built once from values(), in declaration order with UNKNOWN last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MatchPeriod> getEntries() {
        return $ENTRIES;
    }
}
