/*
 * Bundles chapters with a position and an optional duration.
 */
package app.config6

class ChapterList(
    val chapters : List<Chapter>, val position : Long, val duration: Long?
)
