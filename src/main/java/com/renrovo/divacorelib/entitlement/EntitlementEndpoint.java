/*
 * Entitlement endpoint names, each carrying a string value identical to its constant name, plus a
 * cached entry list.
 */
package com.renrovo.divacorelib.entitlement;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum EntitlementEndpoint {
    processUrl("processUrl"),
    heartBeat("heartBeat");

    private static final EnumEntries<EntitlementEndpoint> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EntitlementEndpoint> getEntries() {
        return entries;
    }

    /**
     * Set once by the private constructor; for both constants it equals name(), so either yields
     * the same text.
     */
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private EntitlementEndpoint(String value) {
        this.value = value;
    }
}
