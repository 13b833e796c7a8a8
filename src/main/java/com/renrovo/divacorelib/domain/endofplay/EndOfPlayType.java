package com.renrovo.divacorelib.domain.endofplay;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Two end-of-play layouts. Code that switches on this type needs a branch for any constant added
 * here.
 */
public enum EndOfPlayType {
    SPORTS,
    MOVIES_EPISODES;

    private static final EnumEntries<EndOfPlayType> entries = d1_2.d(values());

    public static EnumEntries<EndOfPlayType> getEntries() {
      return entries;
    }

}
