/*
 * Pairs a play-by-play event with mutable absolute start and end times.
 */
package app.config6

import com.renrovo.divacorelib.pushengine.PlayByPlay

data class HighlightAdvancedModel(
    val playByPlay: PlayByPlay,
    var startTimeAbsolute: Long,
    var endTimeAbsolute: Long,
)
