package app.match.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum CardType {
    YELLOW,
    SECOND_YELLOW,
    STRAIGHT_RED;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CardType> getEntries() {
        return $ENTRIES;
    }
}
