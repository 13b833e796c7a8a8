/*
 * Holds one timed highlight span and its length, derived as endTime minus startTime.
 */
package app.highlights

class HighlightSegment(
    val index: Int,
    val startTime: Long,
    val endTime: Long,
    val eventDuration: Long,
    val offset: Long,
    val highlightText: String,
    val last: Boolean = false
) {
    val duration: Long = endTime - startTime
}
