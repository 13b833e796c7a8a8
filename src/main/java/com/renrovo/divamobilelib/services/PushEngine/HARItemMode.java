/*
 * Distinguishes two item modes, DEFAULT and CONTEXTUAL, and exposes them through a Kotlin
 * EnumEntries list built once.
 */
package com.renrovo.divamobilelib.services.PushEngine;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HARItemMode {
    DEFAULT,
    CONTEXTUAL;

    private static final EnumEntries<HARItemMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HARItemMode> getEntries() {
        return $ENTRIES;
    }
}
