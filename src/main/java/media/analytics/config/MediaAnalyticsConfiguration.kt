/*
 * Bundles fixed player and account settings with per-video callbacks, which turn video metadata
 * into string tags and, optionally, content dimensions, into one value.
 */
package media.analytics.config

import com.renrovo.divacorelib.models.VideoMetadataClean

/**
 * The last four fields default to null, so callers may leave them out.
 */
data class MediaAnalyticsConfiguration(
    val divaVersion: String,
    val playerName: String,
    val cdnName: String,
    val viewerID: String,
    val customerKey: String,
    val gatewayUrl: String,
    val customTagGenerator: (VideoMetadataClean) -> Map<String, String>,
    val customContentDimensionGenerator:((VideoMetadataClean) -> ArrayList<String>)? = null,
    val openMeasurementEnable: Boolean? = null,
    val openMeasurementPartnerName: String? = null,
    val adsBeaconEnable: Boolean? = null
)
