package com.renrovo.divacorelib.player

import android.util.Log
import androidx.media3.common.Timeline
import com.renrovo.divacorelib.models.DeepLinkType

data class DeepLinkData(var value: Long? = null, var type: DeepLinkType? = null) {
    fun hasType(): Boolean {
        return type != null
    }

    /** A load's start is pending while it has a type; with no value it starts from the beginning. */
    fun shouldApply(): Boolean = hasType()

    /**
     * The link's position in the timeline's first window: a relative link is its value, an
     * absolute (wall-clock) one its distance from the window's start; 0 while that is unknown. With no
     * value, the window's duration: positive once the timeline is known.
     */
    fun positionIn(timeline: Timeline): Long {
        val v = value ?: return if (timeline.isEmpty) 0 else getTimelineDuration(timeline)
        if (type != DeepLinkType.absolute) return v
        if (timeline.isEmpty) return 0
        val window = Timeline.Window()
        timeline.getWindow(0, window)
        return if (window.windowStartTimeMs == androidx.media3.common.C.TIME_UNSET) 0 else v - window.windowStartTimeMs
    }

    fun clear() {
        value = null;
        type = null;
    }

    /**
     * Only window 0 is read; any later windows are ignored.
     */
    fun getTimelineDuration(timeline: Timeline): Long {
        val window = Timeline.Window()
        timeline.getWindow(0, window)
        val duration = window.durationMs
        Log.d("BasicExoPlayer", "onTimelineChanged duration: $duration")
        return duration
    }
}
