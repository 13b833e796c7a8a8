/*
 * Describes one ad by id, start, end and duration, with an optional list of events.
 */
package ads.model

data class AdEvent2(
        val id: String,
        val startTime: Long,
        val endTime: Long,
        val duration: Long,
        val events: List<Event>?
) {

    /**
     * Labels itself AdEvent and leaves the events out.
     */
    override fun toString(): String {
        return """
            AdEvent(
                id = ${id}, startTime = $startTime, endTime = $endTime, duration = $duration
            )
        """.trimIndent()
    }
}
