/*
 * Enumerates ten badge styles and exposes them as a list built once, in declaration order.
 */
package com.renrovo.divamobilelib.ui;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BadgeStyle {
    TIME,
    PINNED,
    PINNED_SHORT,
    WATCHED,
    WATCHING,
    WATCHING_CAM,
    LIVE,
    LIVE_CAM,
    HIGHLIGHTS,
    MULTICAM;

    /**
     * This list is built once when the enum loads, so TIME sits at index 0 and MULTICAM at index
     * 9.
     */
    private static final EnumEntries<BadgeStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BadgeStyle> getEntries() {
        return $ENTRIES;
    }
}
