package com.renrovo.divamobilelib.services;

import com.google.android.gms.internal.play_billing.d1_2;

public enum MenuItemType {
    CUSTOM_OVERLAY,
    DATA_OVERLAY,
    MULTISTREAM,
    COMMENTARY_OVERLAY,
    VIDEO_LIST,
    ECOMMERCE,
    PLUGGED,
    EOP,
    HIGHLIGHTS,
    UPNEXT,
    RELATED;

    /**
     * Built once when the enum loads, so getEntries always returns the same object.
     */
    private static final Vf.a_2 $ENTRIES = d1_2.d(values());

    public static Vf.a_2<MenuItemType> getEntries() {
        return $ENTRIES;
    }
}
