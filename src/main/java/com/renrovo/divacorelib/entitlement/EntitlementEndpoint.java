package com.renrovo.divacorelib.entitlement;

import app.enums.EnumEntries;

import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Each wire value matches its constant name exactly, including case.
 */
public enum EntitlementEndpoint {
    processUrl("processUrl"),
    heartBeat("heartBeat");

    private static final EnumEntries<EntitlementEndpoint> entries = d1_2.d(values());

    public static EnumEntries<EntitlementEndpoint> getEntries() {
        return entries;
    }

    private final String value;

    /**
     * Use this for the endpoint key; it stays fixed even if a constant is renamed.
     */
    public final String getValue() {
        return this.value;
    }

    private EntitlementEndpoint(String value) {
        this.value = value;
    }
}
