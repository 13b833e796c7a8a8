/*
 * Carries an optional live-edge offset that mergeOtherParams serializes with Gson.
 */
package com.renrovo.divacorelib.entitlement

data class EntitlementDataParams(val offsetFromLiveEdge: Long?)
