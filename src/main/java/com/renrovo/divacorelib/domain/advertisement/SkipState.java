/*
 * Skip states for an ad, from ready through start and end to disabled, with a Kotlin EnumEntries
 * list built once from values() and exposed through getEntries.
 */
package com.renrovo.divacorelib.domain.advertisement;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SkipState {
    SkipReady,
    SkipStart,
    SkipEnd,
    SkipDisabled;

    private static final EnumEntries<SkipState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SkipState> getEntries() {
        return entries;
    }
}
