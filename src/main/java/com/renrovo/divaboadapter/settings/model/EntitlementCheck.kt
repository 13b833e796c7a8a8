/*
 * Holds entitlement and heartbeat settings; every field is nullable, so consumers must handle
 * absent values.
 */
package com.renrovo.divaboadapter.settings.model

data class EntitlementCheck(
    val entitlementUrl: String?,
    val heartbeatPollingInterval: Long?,
    val heartbeatSeekInterval: Long?,
    val heartbeatUrl: String?,
    val other: String?,
    val retries: Int?,
    val data: Map<String, String>?,
    val queryParams: List<String>?)
