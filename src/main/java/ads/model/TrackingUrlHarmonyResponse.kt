/*
 * Pairs a list of ad breaks with a single tracking data range.
 */
package ads.model

data class TrackingUrlHarmonyResponse(
    val adBreaks: List<AdBreaks>,
    val dataRange: TrackingDataRange
)
