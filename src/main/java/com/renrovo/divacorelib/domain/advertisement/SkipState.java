package com.renrovo.divacorelib.domain.advertisement;

import com.google.android.gms.internal.play_billing.d1_2;

import kotlin.enums.EnumEntries;

public enum SkipState {
    SkipReady,
    SkipStart,
    SkipEnd,
    SkipDisabled;

    private static final EnumEntries<SkipState> entries = d1_2.d(values());

    public static EnumEntries<SkipState> getEntries() {
        return entries;
    }
}
