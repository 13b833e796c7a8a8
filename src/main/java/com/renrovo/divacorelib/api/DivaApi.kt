/*
 * Front end through which the host player reports its state and through which listeners are
 * registered. Player updates such as position, duration, state, volume and commands go to a
 * PlayerFacade built on apis.playerApi. Video-ended, video-changed and timeline-distance events
 * are delivered straight to each entry of the videoApi or generalApi collections. Listener
 * registration, loading, removal and disposal are all forwarded to the wrapped apis object.
 */
package com.renrovo.divacorelib.api

import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.api.mediaanalytics.MediaAnalyticsNotifier
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerAction2 as PlayerCommand
import com.renrovo.divacorelib.api.DivaApi2 as DivaApis
import com.renrovo.divacorelib.api.player.PlayerFacade
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import java.util.Date

/**
 * The ListenerHub listener methods are overridden to forward to apis, and none of the overrides
 * calls the base implementation.
 */
open class DivaApi( val apis: DivaApis):  ListenerHub<DivaListener>() {
    /**
     * The facade is created once per instance. playerApiDisable and playerApiEnable reset and
     * reactivate its flows without replacing it.
     */
    private val playerModule = PlayerFacade(apis.playerApi)

    /**
     * The callback receives Any, so receivers must check the action's type themselves.
     */
    fun registerActionsOnPlayer(callback: (action: Any) -> Unit) {
        playerModule.registerActionCallback(callback)
    }

    override fun registerListener(listener: DivaListener) {
        apis.registerListener(listener)
    }

    override fun unregisterListener(listener: DivaListener) {
        apis.unregisterListener(listener)
    }

    private fun executeOnTimelineMinDistanceReceived(minSpan: Int) {
        // Each listener is called in collection order. With no listeners registered, nothing
        // happens.
        apis.generalApi.forEach { item ->
            item.onTimelineMinDistanceReceived(minSpan)
        }
    }

    private fun executeVideoEnded() {
        apis.videoApi.forEach { item ->
            item.onVideoEnded()
        }
    }

    private fun executeVideoMetadataReceived(
        prev: VideoMetadataClean?,
        next: VideoMetadataClean?
    ) {
        apis.videoApi.forEach { item ->
            item.onVideoChanged(
                prev,
                next
            )
        }
    }

    fun createNewPlaybackSessionID() {
        playerModule.createNewSession()
    }

    /**
     * Disposal is forwarded only to apis; the player facade is not touched here.
     */
    override fun dispose() {
        apis.dispose()
    }

    /**
     * This returns null when the notifier has no listeners, so callers can skip building analytics
     * events. The check runs on every call, so the result can change as listeners are added or
     * removed.
     */
    fun getMediaAnalyticsApi(): MediaAnalyticsNotifier? {
        return if (apis.mediaAnalyticsApi.hasListeners()) {
            apis.mediaAnalyticsApi
        } else {
            null
        }
    }

    fun loadAll(
        divaListeners: Array<DivaListener>
    ) {
        // The spread copies the listeners into an array with nullable elements, because
        // apis.loadAll expects Array<DivaListener?> and Kotlin arrays are invariant.
        apis.loadAll(arrayOf<DivaListener?>(*divaListeners))
    }

    fun playerApiDisable() {
        playerModule.resetFlows()
    }

    fun playerApiEnable() {
        playerModule.activateFlows()
    }

    override fun removeAllListeners() {
        apis.removeAllListeners()
    }

    fun sendPlayerCommand(playerCommand: PlayerCommand) {
        playerModule.sendPlayerCommand(playerCommand)
    }

    fun updateMediaFormat(format: PlayerFormat) {
        playerModule.notifyFormat(format)
    }

    fun updatePlayerDuration(duration: Long, absoluteDuration: Date) {
        playerModule.setDuration(duration, absoluteDuration)
    }

    fun updatePlayerPlaybackRate(speed: Float) {
        playerModule.setPlaybackRate(speed)
    }

    /**
     * Both times are wrapped into one PlayerPosition, so the facade receives them together.
     */
    fun updatePlayerPosition(currentTime: Long, absoluteCurrentTime: Date) {
        playerModule.setPosition(
            PlayerPosition(
                currentTime,
                absoluteCurrentTime
            )
        )
    }

    fun updatePlayerState(state: State) {
        playerModule.setState(state)
    }

    fun updateTimelineIconsMinDistance(minSpan: Int) {
        executeOnTimelineMinDistanceReceived(minSpan)
    }

    /**
     * The flag is passed to setUserLive unchanged, with no conversion here.
     */
    fun updateUserLiveStatus(isTimeshifted: Boolean) {
        playerModule.setUserLive(isTimeshifted)
    }

    fun updateUserStateRequested(action: PlayerAction) {
        playerModule.dispatchAction(action)
    }

    fun updateVideoEnded() {
        executeVideoEnded()
    }

    /**
     * Only videoApi listeners are notified; the player facade receives nothing from this call.
     */
    fun updateVideoMetadataReceived(
        prev: VideoMetadataClean?,
        next: VideoMetadataClean?
    ) {
        executeVideoMetadataReceived(prev, next)
    }

    fun updateVideoShown(visible: Boolean) {
        playerModule.setVideoShown(visible)
    }

    fun updateVolume(volume: Float) {
        playerModule.setVolume(volume)
    }
}
