/*
 * Left or right side for a thumbnail, with the enum's constants cached once in a read-only list.
 */
package com.renrovo.divacorelib.domain.thumbnail;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ThumbnailSide {
    LEFT,
    RIGHT;

    private static final EnumEntries<ThumbnailSide> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ThumbnailSide> getEntries() {
        return entries;
    }

}
