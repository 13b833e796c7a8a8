package com.renrovo.divacorelib.domain.thumbnail;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Which side a thumbnail is placed on.
 */
public enum ThumbnailSide {
    LEFT,
    RIGHT;

    private static final EnumEntries<ThumbnailSide> entries = d1_2.d(values());

    public static EnumEntries<ThumbnailSide> getEntries() {
        return entries;
    }

}
