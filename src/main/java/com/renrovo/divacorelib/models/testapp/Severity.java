/*
 * Three severity levels, each carrying its lowercase name as a string value.
 */
package com.renrovo.divacorelib.models.testapp;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Severity {
    LOW("low"),
    NORMAL("normal"),
    HIGH("high");

    private static final EnumEntries<Severity> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Severity> getEntries() {
      return entries;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Set once by the private constructor; HIGH holds high, which getValue returns.
     */
    private final String value;

    private Severity(String value) {
        this.value = value;
    }
}
