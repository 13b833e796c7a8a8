/*
 * Holds one ad's id, its duration and start time both as text and as seconds, its tracking events
 * and its verifications.
 */
package ads.model

/**
 * adVerifications may be null but defaults to an empty list when omitted.
 */
data class Ad(
    val adId: String,
    val duration: String,
    val durationInSeconds: Double,
    val startTime: String,
    val startTimeInSeconds: Double,
    val trackingEvents: List<TrackingEvent>,
    val adVerifications: List<AdVerification>? = listOf()
) {
    override fun toString(): String {
        return "Ad(adId=$adId, duration=$duration, durationInSeconds=$durationInSeconds, startTime=$startTime, startTimeInSeconds=$startTimeInSeconds, trackingEvents=$trackingEvents, adVerifications=$adVerifications)"
    }
}
