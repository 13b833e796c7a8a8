/*
 * Defines the three request kinds and maps each to an endpoint: the initial check to processUrl,
 * and both heartbeat kinds to heartBeat.
 */
package com.renrovo.divacorelib.entitlement

sealed class EntitlementRequestType(val name: String) {
    object EntitlementRequest : EntitlementRequestType("Entitlement")
    object HeartBeatRequest : EntitlementRequestType("HeartBeat")
    /**
     * Shares the name HeartBeat with the periodic request, so toString cannot tell the two apart.
     */
    object SeekHeartBeatRequest : EntitlementRequestType("HeartBeat")

    val endpointType: EntitlementEndpoint
        get() {
            return when (this) {
                is EntitlementRequest -> EntitlementEndpoint.processUrl
                is HeartBeatRequest -> EntitlementEndpoint.heartBeat
                is SeekHeartBeatRequest -> EntitlementEndpoint.heartBeat
            }
        }

    override fun toString(): String {
        return this.name
    }
}
