package com.renrovo.divamobilelib.ui;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum RelatedCardKind {
    HIGHLIGHT,
    UPNEXT,
    RELATED,
    RECOMMENDED,
    GENERIC;

    /**
     * Cached once from values(), so entries follow declaration order.
     */
    private static final EnumEntries<RelatedCardKind> $ENTRIES = d1_2.d(values());

    public static EnumEntries<RelatedCardKind> getEntries() {
        return $ENTRIES;
    }
}
