package com.renrovo.divacorelib.domain.player

import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer

fun ExoPlayer.absolutePositionMs(): Long {
    val timeline = currentTimeline
    // -9223372036854775807L marks an unset time
    if (timeline.isEmpty) return -9223372036854775807L

    val window = Timeline.Window()
    timeline.getWindow(currentMediaItemIndex, window)

    // When windowStartTimeMs is unset, the position is measured from positionInFirstPeriodUs instead.
    val elapsedInsideWindow = currentPosition
    return window.windowStartTimeMs
        .takeIf { it != -9223372036854775807L }
        ?.let { it + elapsedInsideWindow }
        ?: (Util.usToMs(window.positionInFirstPeriodUs) + elapsedInsideWindow)
}
