/*
 * Thumbnail source formats, VTT, DASH, HLS or NONE, with all constants cached in a read-only entry
 * list.
 */
package com.renrovo.divacorelib.domain.thumbnail;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ThumbnailFormat {
    VTT,
    DASH,
    HLS,
    NONE;

    private static final EnumEntries<ThumbnailFormat> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ThumbnailFormat> getEntries() {
      return entries;
    }

}
