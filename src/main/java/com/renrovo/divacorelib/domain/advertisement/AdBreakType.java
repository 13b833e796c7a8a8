/*
 * Ad break positions, before or during content, with a Kotlin EnumEntries list built once from
 * values() and exposed through getEntries.
 */
package com.renrovo.divacorelib.domain.advertisement;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AdBreakType {
    Preroll,
    Midroll;

    private static final EnumEntries<AdBreakType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AdBreakType> getEntries() {
        return entries;
    }
}
