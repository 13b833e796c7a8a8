/*
 * Callback interface for player changes in which every method has an empty default body, so an
 * implementer overrides only the events it needs. Positions and durations arrive as
 * PlayerPosition, and onAction takes PlayerAction, not PlayerAction2.
 */
package com.renrovo.divacorelib.api.player

import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.State

interface PlayerEventListener : DivaListener {
    fun onPositionChanged(position: PlayerPosition) { }
    fun onFormatChanged(format: PlayerFormat) { }
    fun onAction(action: PlayerAction) { }
    fun onDurationChanged(duration: PlayerPosition) { }
    fun onMutedChanged(muted: Boolean) { }
    fun onStateChanged(state: State) {}
    fun onInteractiveChanged(interactive: Boolean) { }
    fun onVolumeChanged(volume: Float) { }
    fun onPlaybackRateChanged(value: Float) { }
    fun onPlaybackSessionIdChanged(playbackSessionId: String) { }
}
