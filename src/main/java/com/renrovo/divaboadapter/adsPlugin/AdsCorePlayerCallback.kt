/*
 * Adapts player events to the ad plugin and splits position updates into normal progress or seeks.
 * Each new position is compared with the previous one using relativePosition. A jump within the
 * threshold goes to onPlayerPositionChanged, and a larger jump is reported as a SeekAction.
 * Duration, format, interactivity, state and volume are forwarded as they arrive. Muting, rate and
 * session ID changes fall through to the interface defaults. When the plugin is null, every event
 * is dropped.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.util.Log
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.State
import kotlin.math.abs

class AdsCorePlayerCallback(private val plugin: AdsMetadataParser?) : PlayerEventListener {
    private var lastPosition: PlayerPosition? = null
    /**
     * This is the fallback seek threshold, used when the plugin settings give no
     * seekDetectionThreshold.
     */
    private val defaultSeekThreshold = 900L

    override fun onPositionChanged(newPosition: PlayerPosition) {
        // A repeated identical position is skipped entirely.
        if (newPosition != lastPosition) {
            Log.v(
                "AdsCorePlayerCallback",
                "[onPlayerPositionChanged] Player Callback: player position changed: $newPosition"
            )
            // The first update has no previous position, so the distance is 0 and it counts as
            // normal progress.
            val absolutePosition: Long = abs(
                (lastPosition?.let { it.relativePosition - newPosition.relativePosition } ?: 0L))
            val domain = plugin?.settings
            // Elvis binds tighter than >=, so the threshold is resolved first. With the default
            // 900, a move from 10000 to 10500 (distance 500) is progress, while a move to 12000
            // (distance 2000) is a seek.
            if (domain?.seekDetectionThreshold ?: defaultSeekThreshold >= absolutePosition) {
                Log.v(
                    "AdsCorePlayerCallback",
                    "[onPlayerPositionChanged]: positionChanged taken with absolutePosition = $absolutePosition"
                )
                plugin?.onPlayerPositionChanged(newPosition)
            } else {
                Log.v(
                    "AdsCorePlayerCallback",
                    "[onPlayerPositionChanged]: seeking called absolutePosition = $absolutePosition"
                )
                plugin?.onPlayerActionRequest(PlayerAction.SeekAction(newPosition))
            }
        }
        // The position is recorded on every call, so the next distance is always measured from the
        // latest update.
        lastPosition = newPosition
    }

    /**
     * Actions are only logged, not forwarded to the plugin.
     */
    override fun onAction(action: PlayerAction) {
        Log.v(
            "AdsCorePlayerCallback",
            "[onPlayerActionRequest]: $action"
        )
    }

    override fun onDurationChanged(newDuration: PlayerPosition) {
        Log.v("AdsCorePlayerCallback", "onPlayerDurationChanged: duration = $newDuration")
        plugin?.onPlayerDurationChanged(newDuration)
    }

    override fun onFormatChanged(newFormat: PlayerFormat) {
        Log.v(
            "AdsCorePlayerCallback",
            "[onMediaFormatChanged]: $newFormat"
        )
        plugin?.onPlayerFormat(newFormat)
    }

    override fun onInteractiveChanged(newIsInteractive: Boolean) {
        plugin?.onPlayerVisibilityChanged(newIsInteractive)
    }

    override fun onMutedChanged(isMuted: Boolean) {
        Log.v(
            "AdsCorePlayerCallback",
            "[onUserLiveChanged]: $isMuted"
        )
        super.onMutedChanged(isMuted)
    }

    override fun onPlaybackRateChanged(newRate: Float) {
        super.onPlaybackRateChanged(newRate)
    }

    override fun onPlaybackSessionIdChanged(newPlaybackSessionId: String) {
        super.onPlaybackSessionIdChanged(newPlaybackSessionId)
    }

    override fun onStateChanged(newState: State) {
        Log.v("AdsCorePlayerCallback", "onPlayerStateChanged: state = $newState")
        plugin?.onPlayerStateChanged(newState)
    }

    override fun onVolumeChanged(newVolume: Float) {
        Log.v("AdsCorePlayerCallback", "onVolumeChanged: volume = $newVolume")
        plugin?.onVolumeChanged(newVolume)
    }
}
