/*
 * Pairs an event name and its signaling URLs with a Long start time and duration.
 */
package ads.model

data class TrackingEvents(
    val event: String,
    val startTime: Long,
    val duration: Long,
    val signalingUrls: List<String>
)
