/*
 * Enumerates the eleven kinds of entry a menu can hold, in declaration order. getEntries exposes
 * them as a Kotlin EnumEntries list that is built once from values().
 */
package com.renrovo.divamobilelib.services;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MenuItemType {
    CUSTOM_OVERLAY,
    DATA_OVERLAY,
    MULTISTREAM,
    COMMENTARY_OVERLAY,
    VIDEO_LIST,
    ECOMMERCE,
    PLUGGED,
    EOP,
    HIGHLIGHTS,
    UPNEXT,
    RELATED;

    private static final EnumEntries<MenuItemType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MenuItemType> getEntries() {
        return $ENTRIES;
    }
}
