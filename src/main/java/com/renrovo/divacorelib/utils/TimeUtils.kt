package com.renrovo.divacorelib.utils

/**
 * Written from its caller (MediaPlayerService.wallClockTime): the wall-clock time of a playback position is the
 * stream's start time (the manifest's UTC time or the timeline window's start) plus the position; the duration is
 * the position's bound (a position past it counts as the end).
 */
object TimeUtils {
    fun computeWallClockTime(position: Long, duration: Long, startClockTime: Long): Long =
        startClockTime + (if (duration > 0) position.coerceAtMost(duration) else position)
}
