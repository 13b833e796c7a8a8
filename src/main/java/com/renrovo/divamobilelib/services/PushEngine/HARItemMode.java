package com.renrovo.divamobilelib.services.PushEngine;

import Vf.a_2;

import com.google.android.gms.internal.play_billing.d1_2;

public enum HARItemMode {
    DEFAULT,
    CONTEXTUAL;

    /**
     * Built once when the enum loads; getEntries returns this same object.
     */
    private static final a_2 $ENTRIES = d1_2.d(values());

    public static a_2<HARItemMode> getEntries() {
        return $ENTRIES;
    }
}
