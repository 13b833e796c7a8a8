package com.renrovo.divacorelib.player

import K1.L_2
import android.util.Log
import com.renrovo.diva.media3.common.B_2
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
    fun getTimelineDuration(timeline: B_2): Long {
        val window = B_2.c_2()
        timeline.o(0, window)
        val duration = L_2.W(window.m)
        Log.d("BasicExoPlayer", "onTimelineChanged duration: $duration")
        return duration
    }
}
