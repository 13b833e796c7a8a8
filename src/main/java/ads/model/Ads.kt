/*
 * Holds one ad's timing, click URLs, tracking, verifications and companions; optional lists
 * default to empty.
 */
package ads.model

data class Ads(
    val id: String,
    val startTime: Long,
    val duration: Long,
    val clickThrough: String? = null,
    val clickTracking: String? = null,
    val trackingEvents: List<TrackingEvents>? = emptyList(),
    val adVerifications: List<AdVerification>? = emptyList(),
    val companionAds: CompanionAds
)
