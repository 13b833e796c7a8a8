package com.renrovo.divacorelib.domain.advertisement;

import com.google.android.gms.internal.play_billing.d1_2;

import kotlin.enums.EnumEntries;

public enum AdBreakType {
    Preroll,
    Midroll;

    private static final EnumEntries<AdBreakType> entries = d1_2.d(values());

    public static EnumEntries<AdBreakType> getEntries() {
        return entries;
    }
}
