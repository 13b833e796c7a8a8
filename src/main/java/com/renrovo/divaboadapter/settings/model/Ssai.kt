/*
 * Holds optional SSAI tuning values; asDomain builds an SsaiDomain, replacing each missing value
 * with a fixed default.
 */
package com.renrovo.divaboadapter.settings.model

data class Ssai(
    val type: SsaiType? = null,
    val interval: Long? = null,
    val threshold: Long? = null,
    val liveEdgeThreshold: Long? = null,
    val lookAhead: Long? = null,
    val enableGooglePAL: Boolean? = null,
    val seekDetectionThreshold: Long? = null
)

/**
 * omEnable is true only when a measurement is given and its enabled is exactly true; null counts
 * as off. Example: a null interval gives refreshPeriodMs 2000.
 */
fun Ssai.asDomain(measurement: Measurement? = null, beacon: AdsBeacon? = null): SsaiDomain =
    SsaiDomain(
        type = type ?: SsaiType.NONE,
        refreshPeriodMs = this.interval ?: 2_000L,
        thresholdMs = this.threshold ?: 1_000L,
        liveEdgeThresholdMs = this.liveEdgeThreshold ?: 40_000L,
        openMeasurement = measurement ?: Measurement(false, "ExampleVendor"),
        omEnable = measurement?.enabled == true,
        adsBeacon = beacon ?: AdsBeacon(false),
        lookAhead = this.lookAhead ?: 5000L,
        enableGooglePAL = this.enableGooglePAL ?: false,
        seekDetectionThreshold = this.seekDetectionThreshold ?: 900
    )
