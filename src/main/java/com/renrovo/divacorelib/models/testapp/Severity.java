package com.renrovo.divacorelib.models.testapp;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

public enum Severity {
    /**
     * Serialized values are lowercase, so compare with getValue(), not name().
     */
    LOW("low"),
    NORMAL("normal"),
    HIGH("high");

    private static final EnumEntries<Severity> entries = d1_2.d(values());

    public static EnumEntries<Severity> getEntries() {
      return entries;
    }

    public final String getValue() {
        return this.value;
    }

    private final String value;

    private Severity(String value) {
        this.value = value;
    }
}
