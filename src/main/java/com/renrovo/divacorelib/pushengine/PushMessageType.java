package com.renrovo.divacorelib.pushengine;

import Vf.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum PushMessageType {
    PBP,
    COM,
    SRM,
    CHP,
    ALERT,
    UNKNOWN;

    /**
     * Built once at class load from values(), so getEntries keeps declaration order.
     */
    private static final EnumEntries<PushMessageType> $ENTRIES = d1_2.d(values());

    public static EnumEntries<PushMessageType> getEntries() {
        return $ENTRIES;
    }
}
