/*
 * Holds the Ssai settings that Ssai.asDomain fills with defaults. seekDetectionThreshold can be
 * null here, yet asDomain always sets a value.
 */
package com.renrovo.divaboadapter.settings.model

data class SsaiDomain(
    val type: SsaiType,
    val refreshPeriodMs: Long,
    val thresholdMs: Long,
    val liveEdgeThresholdMs: Long,
    val openMeasurement: Measurement,
    val omEnable: Boolean,
    val adsBeacon: AdsBeacon,
    val lookAhead: Long,
    val enableGooglePAL: Boolean,
    val seekDetectionThreshold: Long? = null
)
