/*
 * Entitlement settings: call paths, secret, extra data, network-error policy and a default
 * heartbeat interval of 300000 ms.
 */
package com.renrovo.divacorelib.entitlement

data class SettingsEntitlementCheckModel(
    var processingUrlCallPath: String = "",
    var other: String = "",
    var secretTxt: String = "",
    var failOnNetworkError: Boolean = true,
    var heartBeatCallPath: String = "",
    var heatBeatInterval: Long = 300000L,
)
