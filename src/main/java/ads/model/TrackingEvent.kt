/*
 * Holds one tracking event's beacon URLs, id and type, with duration and start time given both as
 * strings and as seconds.
 */
package ads.model

data class TrackingEvent(
    val beaconUrls: List<String>,
    val duration: String,
    val durationInSeconds: Double,
    val eventId: String,
    val eventType: String,
    val startTime: String,
    val startTimeInSeconds: Double,
)
