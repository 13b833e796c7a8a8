/*
 * Wraps a PlaybackSession and turns player property updates into listener callbacks. Each property
 * setter routes its value through its own ChangeFilter and passes the listener fan-out only as
 * emitIfChanged's callback, while notifyFormat and dispatchAction call the listeners directly.
 * resetFlows and activateFlows toggle all seven filters together; session creation, action
 * callbacks and commands go straight to the session.
 */
package com.renrovo.divacorelib.api.player

import com.renrovo.divacorelib.api.common.ChangeFilter
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.State
import java.util.Date

class PlayerFacade internal constructor(private val player: PlaybackSession) {

    /**
     * One filter per property; each is touched only by its setter and the two bulk toggles.
     */
    private val durationFlow: ChangeFilter<PlayerPosition> = ChangeFilter(true)
    private val positionFlow: ChangeFilter<PlayerPosition> = ChangeFilter(true)
    private val playbackRateFlow: ChangeFilter<Float> = ChangeFilter(true)
    private val userLiveFlow: ChangeFilter<Boolean> = ChangeFilter(true)
    private val volumeFlow: ChangeFilter<Float> = ChangeFilter(true)
    private val stateFlow: ChangeFilter<State> = ChangeFilter(true)
    private val videoShownFlow: ChangeFilter<Boolean> = ChangeFilter(true)


    /**
     * Calls disable on all seven filters; keep this list matching activateFlows when adding a
     * property.
     */
    fun resetFlows(){
        durationFlow.disable()
        positionFlow.disable()
        playbackRateFlow.disable()
        userLiveFlow.disable()
        volumeFlow.disable()
        stateFlow.disable()
        videoShownFlow.disable()
    }

    fun activateFlows(){
        durationFlow.enable()
        positionFlow.enable()
        playbackRateFlow.enable()
        userLiveFlow.enable()
        volumeFlow.enable()
        stateFlow.enable()
        videoShownFlow.enable()
    }

    fun createNewSession() {
        player.createNewPlaybackSessionID()
    }

    fun registerActionCallback(callback: (Any) -> Unit) {
        player.registerActions(callback)
    }

    fun sendPlayerCommand(playerCommand: PlayerAction2) {
        player.sendPlayerCommand(playerCommand)
    }

    /**
     * Format is passed on unfiltered, with no ChangeFilter in between.
     */
    fun notifyFormat(format: PlayerFormat) {
        player.forEach { it.onFormatChanged(format) }
    }

    fun setPlaybackRate(rate: Float) {
        playbackRateFlow.emitIfChanged(rate) { v -> player.forEach { it.onPlaybackRateChanged(v) } }
    }

    fun setDuration(duration: Long, absoluteDuration: Date) {
        // Packs the relative duration and its absolute date into one PlayerPosition, the value
        // handed to the filter.
        durationFlow.emitIfChanged(PlayerPosition(duration, absoluteDuration)) { v -> player.forEach { it.onDurationChanged(v) } }
    }

    fun setPosition(position: PlayerPosition) {
        positionFlow.emitIfChanged(position) { v -> player.forEach { it.onPositionChanged(v) } }
    }

    fun setState(state: State) {
        stateFlow.emitIfChanged(state) { v -> player.forEach { it.onStateChanged(v) } }
    }

    fun setVideoShown(videoShown: Boolean) {
        videoShownFlow.emitIfChanged(videoShown) { v -> player.forEach { it.onInteractiveChanged(v) } }
    }

    fun dispatchAction(action: PlayerAction) {
        // Actions are not filtered, so two identical actions in a row are both forwarded.
        player.forEach { it.onAction(action) }
    }

    fun setUserLive(userLive: Boolean) {
        userLiveFlow.emitIfChanged(userLive) { v -> player.forEach { it.onMutedChanged(v) } }
    }

    fun setVolume(volume: Float) {
        volumeFlow.emitIfChanged(volume) { v -> player.forEach { it.onVolumeChanged(v) } }
    }
}
