/*
 * Describes an ad break by id, start, end and duration, with a list of its ads that can be
 * reassigned.
 */
package ads.model

data class AdBreak(
    val id: String,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    var adBreakAds: List<AdEvent2>
) {

    /**
     * Leaves adBreakAds out of the text.
     */
    override fun toString(): String {
        return """
            AdBreak(id = ${id}, startTime = $startTime, endTime = $endTime, duration = $duration)
        """.trimIndent()
    }
}
