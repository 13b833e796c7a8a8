package com.renrovo.divacorelib.domain.thumbnail;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

/**
 * NONE means there is no thumbnail source, rather than an unknown one.
 */
public enum ThumbnailFormat {
    VTT,
    DASH,
    HLS,
    NONE;

    private static final EnumEntries<ThumbnailFormat> entries = d1_2.d(values());

    public static EnumEntries<ThumbnailFormat> getEntries() {
      return entries;
    }

}
