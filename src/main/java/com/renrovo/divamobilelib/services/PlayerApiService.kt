/*
 * Connects the media player service to the inherited player API. The init block subscribes to
 * player events (time, state, volume, user commands, duration, streaming type, draw readiness) and
 * forwards each one as an update call. It also registers a handler that turns incoming
 * PlayerAction2 commands into player calls. Ad activity from either ad source disables or
 * re-enables the API. Most subscriptions are kept in divaService so that dispose can cancel them.
 */
package com.renrovo.divamobilelib.services

import app.defaults.StreamingType
import com.renrovo.divacorelib.api.DivaApi
import com.renrovo.divacorelib.api.DivaApi2
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.api.player.*
import com.renrovo.divacorelib.domain.advertisement.AdvertisementModule
import com.renrovo.divacorelib.domain.player.toPlayerFormat
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.BackgroundExecutor

internal class PlayerApiService(
    private val divaApisCommon: DivaApi2,
    private val mediaPlayerService: MediaPlayerService,
    private val advModule: AdvertisementModule,
    private val daiService: DAIService
) : DivaApi(divaApisCommon) {

    private val divaService = DivaService()
    /**
     * -1 means no time has been pushed yet, and dispose sets it back to that value.
     */
    private var lastVideoUpdateTime: Long = -1
    /**
     * Holds the last rate that was forwarded, so a rate is sent again only when it differs, e.g. a
     * change from 1.0 to 1.5 is sent once.
     */
    private var lastVideoUpdateRate: Float = -1.0f

    init {
        divaService.addDisposable(mediaPlayerService.videoTimeUpdated().subscribeRaw {
            // Only push updates when the reported video time actually changed
            if (mediaPlayerService.safeToDraw && it != lastVideoUpdateTime) {
                // The cache changes only when a tick is forwarded, so ticks dropped while drawing
                // is unsafe are not counted as sent.
                lastVideoUpdateTime = it
                updatePlayerPosition(mediaPlayerService.currentTime, mediaPlayerService.absolutePosition)
                // Rate changes are noticed here only on a new time tick, so while paused the
                // command handler pushes the rate itself.
                if (mediaPlayerService.exoPlayerPlaybackRate != lastVideoUpdateRate) {
                    lastVideoUpdateRate = mediaPlayerService.exoPlayerPlaybackRate
                    updatePlayerPlaybackRate(mediaPlayerService.exoPlayerPlaybackRate)
                }
            }
        })
        divaService.addDisposable(mediaPlayerService.stateChanged.subscribeRaw {
            updatePlayerState(it.second)
        })
        divaService.addDisposable(mediaPlayerService.currentPlayer.volumeChanged.subscribeRaw {
            updateVolume(it)
        })
        divaService.addDisposable(mediaPlayerService.userCommandRequested.subscribeRaw {
            updateUserStateRequested(it)
        })
        divaService.addDisposable(mediaPlayerService.durationChange.subscribeRaw {
            // The duration is sent in both relative and absolute form.
            updatePlayerDuration(it, mediaPlayerService.timeToAbsolute(it))
        })
        divaService.addDisposable(mediaPlayerService.streamingTypeChanged.subscribeRaw {
            updateUserLiveStatus(it == StreamingType.LIVE_SYNC)
        })
        divaService.addDisposable(mediaPlayerService.safeToDrawChanged.subscribeRaw(true) {
            updateVideoShown(it)

            // The format is pushed again each time draw readiness changes, and a null format is
            // skipped.
            mediaPlayerService.basicPlayer.player.player.videoFormat?.toPlayerFormat()?.let {
                updateMediaFormat(it)
            }
        })
        // The two ad sources toggle the API independently, so whichever reports last decides
        // whether it is enabled.
        advModule.isAdvPhase.observe {
            if (it) {
                playerApiDisable()
            } else {
                playerApiEnable()
            }
        }
        divaService.addDisposable(daiService.adActiveChange.subscribeRaw {
            if (it) {
                playerApiDisable()
            } else {
                playerApiEnable()
            }
        })
        // Any action that is not a PlayerAction2 is ignored.
        divaApisCommon.playerApi.registerActions {
            // Only player commands are handled here
            val command = it as? PlayerAction2

            if (command == null) return@registerActions

            applyPlayerCommand(command)
        }

        // The initial format is read in a task posted to the main handler rather than inline in
        // the constructor.
        BackgroundExecutor.mainHandler.post {
            mediaPlayerService.basicPlayer.player.player.videoFormat?.toPlayerFormat()?.let {
                updateMediaFormat(it)
            }
        }
    }

    override fun registerListener(listener: DivaListener) {
        super.registerListener(listener)
        // A new listener gets a full snapshot of the current values straight away.
        refreshValues()
    }

    private fun refreshValues() {
            // Pushes every value unconditionally and does not touch the cached time or rate.
            updatePlayerPosition(mediaPlayerService.currentTime, mediaPlayerService.absolutePosition)
        updatePlayerPlaybackRate(mediaPlayerService.exoPlayerPlaybackRate)
        updatePlayerState(mediaPlayerService.state)
        updateUserLiveStatus(mediaPlayerService.streamingType == StreamingType.LIVE_SYNC)
        updatePlayerDuration(mediaPlayerService.duration, mediaPlayerService.timeToAbsolute(mediaPlayerService.duration))
        updateVideoShown(mediaPlayerService.safeToDraw)
    }

    fun applyPlayerCommand(command: PlayerAction2) {
        // Interactive commands go through the user request methods, while the others call the
        // player directly.
        when(command) {
            is PlayerAction2.PlayAction -> {
                if (command.isInteractive()) mediaPlayerService.userPlayRequest()
                else mediaPlayerService.play()
            }
            is PlayerAction2.PauseAction -> {
                if (command.isInteractive()) mediaPlayerService.userPauseRequest()
                else mediaPlayerService.pause()
            }
            is PlayerAction2.MuteAction -> {
                    mediaPlayerService.mute(command.isMuted(), trackAnalytics = true)
            }
            is PlayerAction2.SeekAction -> {
                if (command.isInteractive()) mediaPlayerService.userSeekRequest(command.getPosition())
                else mediaPlayerService.seekTo(command.getPosition())
            }
            is PlayerAction2.SeekAbsoluteAction -> {
                if (command.isInteractive()) mediaPlayerService.userSeekRequest(command.getAbsolutePosition())
                else mediaPlayerService.seekToDate(command.getAbsolutePosition(), null)
            }
            is PlayerAction2.PlaybackRateAction -> {
                // Rates below 0.1 are clamped, e.g. 0.05 becomes 0.1f, and there is no upper
                // bound.
                mediaPlayerService.exoPlayerPlaybackRate = if (command.getPlaybackRate() < 0.1) 0.1f else command.getPlaybackRate()
                // While playing, the next time tick reports the new rate, so it is pushed here
                // only in other states.
                if (mediaPlayerService.state != State.PLAYING)
                    updatePlayerPlaybackRate(if (command.getPlaybackRate() < 0.1) 0.1f else command.getPlaybackRate())
            }
            is PlayerAction2.VolumeAction -> {
                    // A volume outside 0 to 1, e.g. 1.2, is ignored without any error.
                    if (command.getVolume() >= 0f && command.getVolume() <= 1f) {
                        mediaPlayerService.setVolume(command.getVolume(), trackAnalytics = true)
                    }
            }
            is PlayerAction2.VideoSwitchAction -> {
                // Nothing to apply for this command
            }
        }
    }

    override fun dispose() {
        // Subscriptions are cancelled first so no later event can override the NULL state, which
        // is pushed before the listeners are removed.
        divaService.dispose()
        lastVideoUpdateTime = -1L
        updatePlayerState(State.NULL)
        removeAllListeners()
        super.dispose()
    }
}
