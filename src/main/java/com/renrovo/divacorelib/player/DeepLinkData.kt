package com.renrovo.divacorelib.player

import android.util.Log
import androidx.media3.common.Timeline
import com.renrovo.divacorelib.models.DeepLinkType

data class DeepLinkData(var value: Long? = null, var type: DeepLinkType? = null) {
    fun hasType(): Boolean {
        return type != null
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
