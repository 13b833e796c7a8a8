/*
 * Lists five related card kinds and exposes them in declaration order, with HIGHLIGHT first and
 * GENERIC last.
 */
package com.renrovo.divamobilelib.ui;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RelatedCardKind {
    HIGHLIGHT,
    UPNEXT,
    RELATED,
    RECOMMENDED,
    GENERIC;

    /**
     * This list is built once from values() when the enum loads.
     */
    private static final EnumEntries<RelatedCardKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RelatedCardKind> getEntries() {
        return $ENTRIES;
    }
}
