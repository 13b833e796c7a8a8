/*
 * Holds one avail's ads, with timing kept as text and as seconds; only availID is mutable.
 */
package ads.model

data class Avail (
    val ads: List<Ad>,
    var  availID: String,
    val duration: String,
    val durationInSeconds: Double,
    val startTime: String,
    val startTimeInSeconds: Double
)
