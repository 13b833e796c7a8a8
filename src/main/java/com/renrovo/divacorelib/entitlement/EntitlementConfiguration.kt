/*
 * Holds heartbeat timing; the interval counts as set only when above zero.
 */
package com.renrovo.divacorelib.entitlement

data class EntitlementConfiguration(
    var heartBeatInterval: Long = -1,
    var heartbeatSeekInterval: Long? = null
) {
    val isHeartBeatIntervalSet: Boolean
        get() = heartBeatInterval > 0
}
