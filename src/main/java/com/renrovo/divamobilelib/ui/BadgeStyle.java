package com.renrovo.divamobilelib.ui;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum BadgeStyle {
    TIME,
    PINNED,
    PINNED_SHORT,
    WATCHED,
    WATCHING,
    WATCHING_CAM,
    LIVE,
    LIVE_CAM,
    HIGHLIGHTS,
    MULTICAM;

    /**
     * Built once from values(), so entry order follows declaration order.
     */
    private static final EnumEntries<BadgeStyle> $ENTRIES = d1_2.d(values());

    public static EnumEntries<BadgeStyle> getEntries() {
        return $ENTRIES;
    }
}
