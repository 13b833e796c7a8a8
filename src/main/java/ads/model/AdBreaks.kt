/*
 * Groups an ad break's id, start and duration with its Ads entries.
 */
package ads.model

data class AdBreaks (
    val id: String,
    val startTime: Long,
    val duration: Long,
    val ads: List<Ads>
)
