/*
 * Groups nullable per-provider analytics settings, any of which may be absent.
 */
package com.renrovo.divaboadapter.settings.model

data class MediaAnalytics (
    val conviva: Conviva?,
    val valnora: Valnora?,
    val openMeasurement: Measurement?,
    val adsBeaconing: AdsBeacon?
)
