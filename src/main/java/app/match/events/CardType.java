package app.match.events;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum CardType {
    YELLOW,
    SECOND_YELLOW,
    STRAIGHT_RED;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries $ENTRIES = d1_2.d(values());

    public static EnumEntries<CardType> getEntries() {
        return $ENTRIES;
    }
}
