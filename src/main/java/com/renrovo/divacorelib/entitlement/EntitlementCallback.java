/*
 * Single-method listener that is handed an EntitlementConfiguration as the entitlement result.
 */
package com.renrovo.divacorelib.entitlement;

public interface EntitlementCallback {

    public void onEntitlementResult(EntitlementConfiguration config);
}
