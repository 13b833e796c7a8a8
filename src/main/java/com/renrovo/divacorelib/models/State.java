/*
 * Playback states from NULL through ENDED, with every constant cached once in a read-only entry
 * list.
 */
package com.renrovo.divacorelib.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum State {
    NULL,
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING,
    ENDED;

    private static final EnumEntries<State> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<State> getEntries() {
        return entries;
    }
}
