/*
 * Two kinds of end-of-play content, sports or movies and episodes, with all constants cached in a
 * read-only entry list.
 */
package com.renrovo.divacorelib.domain.endofplay;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum EndOfPlayType {
    SPORTS,
    MOVIES_EPISODES;

    private static final EnumEntries<EndOfPlayType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EndOfPlayType> getEntries() {
      return entries;
    }

}
