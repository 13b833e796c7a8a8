/*
 * Holds one companion creative: raw attributes, static, iframe and HTML resources, click URLs and
 * tracking events.
 */
package ads.model

data class Companion(
    val attributes: Map<String, String>,
    val staticResource: String,
    val iFrameResource: String,
    val htmlResource: String,
    val adParameters: String,
    val altText: String,
    val companionClickThrough: String,
    val companionClickTracking: String,
    val trackingEvents: List<TrackingEvents>
)
