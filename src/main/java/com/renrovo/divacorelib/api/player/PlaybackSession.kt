/*
 * Holds a playback session ID and relays player commands and engine events to
 * PlayerEventListeners. Changing the ID notifies listeners, and a listener is told the current ID
 * as soon as it registers.
 */
package com.renrovo.divacorelib.api.player

import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.models.State
import java.util.Date
import java.util.UUID

class PlaybackSession(sessionId: String?): ListenerHub<PlayerEventListener>() {

    /**
     * A null constructor argument yields a random UUID; the initializer bypasses the setter, so
     * construction notifies no one.
     */
    var sessionId: String = sessionId ?: UUID.randomUUID().toString()
        private set(value) {
            field = value
            forEach { it.onPlaybackSessionIdChanged(value) }
        }

    override fun registerListener(listener: PlayerEventListener) {
        // Registers first, then tells this listener the current ID so late joiners start in sync.
        super.registerListener(listener)
        listener.onPlaybackSessionIdChanged(sessionId)
    }

    fun createNewPlaybackSessionID() {
        sessionId = UUID.randomUUID().toString()
    }

    fun sendPlayerCommand(playerCommand: PlayerAction2) {
        runAction(playerCommand)
    }

    // The engine's player events, handed to the listeners (its times are relative; the absolute date is that time).
    fun onCurrentTimeChanged(time: Long) = forEach { it.onPositionChanged(PlayerPosition(time, Date(time))) }
    fun onStateChanged(state: State) = forEach { it.onStateChanged(state) }
    fun onSeekRequest(position: Long) = forEach { it.onAction(PlayerAction.SeekAction(PlayerPosition(position, Date(position)))) }
}
