/*
 * Ad tracker that times the current ad break from its start to its stop.
 */
package app.diva.ads

import ads.adapter.AdAdapter
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.BaseManager
import java.util.Date

class ImaAdsTracker(player: ExoPlayer?) : AdAdapter<BaseManager>(player) {
    var startTimeMillis: Long? = null

    // Whole seconds since the ad break started, or null outside a break.
    override fun getElapsedSeconds(): Double? {
        val startedAt = startTimeMillis ?: return null
        // Integer division drops the remainder: 2,999 ms gives 2.0.
        val durationMillis = Date().time - startedAt
        return (durationMillis / 1_000L).toDouble()
    }

    override fun fireAdBreakStart(params: Map<String, String?>) {
        startTimeMillis = Date().time
        super.fireAdBreakStart(params)
    }

    override fun fireAdBreakStop(params: Map<String, String?>) {
        super.fireAdBreakStop(params)
        // Cleared after super, so the elapsed time stays available while the stop is handled.
        startTimeMillis = null
    }
}
