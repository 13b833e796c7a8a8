package com.renrovo.divacorelib.models;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum State {
    /**
     * NULL is a real enum value meaning no state, not a Java null.
     */
    NULL,
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING,
    ENDED;

    private static final EnumEntries<State> entries = d1_2.d(values());

    public static EnumEntries<State> getEntries() {
        return entries;
    }
}
