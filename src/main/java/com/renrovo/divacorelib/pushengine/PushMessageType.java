/*
 * Enumerates six push message kinds, with UNKNOWN among them, and exposes them through a Kotlin
 * EnumEntries list built once from values().
 */
package com.renrovo.divacorelib.pushengine;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PushMessageType {
    PBP,
    COM,
    SRM,
    CHP,
    ALERT,
    UNKNOWN;

    private static final EnumEntries<PushMessageType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PushMessageType> getEntries() {
        return $ENTRIES;
    }
}
