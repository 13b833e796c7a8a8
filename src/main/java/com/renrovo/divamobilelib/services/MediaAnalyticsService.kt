/*
 * Turns player events and session and ad lifecycle calls into PlayerEvent actions. Each action is
 * tagged with playerId and dispatched through the media analytics API reached via modulesProvider.
 * initialize() captures the ExoPlayer and sets initialized. mediaStart() then subscribes to the
 * bitrate, framerate and duration streams and attaches the player listeners, and dispose()
 * detaches them. sessionStart, replayTrack, videoEnd and videoClosed toggle sessionStopped, which
 * gates foreground() and the playback-state handler. The ad calls track adStarted and isPreroll,
 * and the listener callbacks share the buffering and seeking flags with the rest of the class.
 */
package com.renrovo.divamobilelib.services

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import app.logging4.AppLogger
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import media.analytics.config.PlayerEvent
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.audio.AudioSink
import java.io.IOException
import android.os.Looper

/**
 * playerId is stamped on every PlayerEvent built by sendAction. modulesProvider supplies both the
 * player service and the analytics dispatcher, and is read on each call rather than cached.
 */
class MediaAnalyticsService(
    var modulesProvider: ServiceLocator,
    var playerId: String,
) : DivaService() {

    /**
     * value is the string written into ErrorDetails by sendError, both as the prefix of the
     * composed message and as a separate field.
     */
    enum class ERROR_TYPE(val value: String) {
        PLAYBACK_ERROR("playback_error"),
        DRM_ERROR("video_drm_error"),
        SSAI_ERROR("ssai_error"),
        VIDEO_METADATA_ERROR("video_metadata_error"),
        ENTITLEMENT_ERROR("entitlementError")
    }

    /**
     * Set by prerollStart and midrollStart before their initialized check, so it changes even on
     * an uninitialized service; adEnd clears it.
     */
    private var adStarted = false

    /**
     * Set when the player enters STATE_BUFFERING and cleared at the next STATE_READY, so that
     * READY sends Paused exactly once per buffering spell.
     */
    private var buffering = false
    /**
     * Holds the last positive framerate from framerateChanged; null or non-positive values leave
     * it unchanged.
     */
    private var framerate = 0.0f
    private var initialized = false
    /**
     * Last duration sent, in whole seconds. While it is null nothing has been sent yet, so the
     * first sendDuration call always dispatches, even for 0.
     */
    private var lastVideoDuration: Long? = null
    private var mediaAnalyticsEnabled = false
    /**
     * Captured by initialize(). dispose() detaches listeners from it but does not clear the
     * reference.
     */
    private var player: ExoPlayer? = null
    /**
     * Set by a position discontinuity with reason 1 and consumed by the next STATE_READY, which
     * reports the position once and resets it.
     */
    private var seeking = false
    /**
     * Last positive bitrate from videoBitrateChanged, also carried in the TimeUpdate action.
     */
    private var videoBitRate = 0L
    /**
     * Starts true, so foreground() and onPlaybackStateChanged do nothing until sessionStart or
     * replayTrack opens a session. videoEnd and videoClosed set it back.
     */
    private var sessionStopped = true
    /**
     * Decides which action adEnd sends: Loading after a preroll, Stopped after a midroll. Only
     * prerollStart and midrollStart change it, and only when initialized.
     */
    private var isPreroll = true

    val handlers = BackgroundExecutor()

    /**
     * The debug listener is always removed, since removing one that was never added does nothing.
     */
    private fun detachListeners(target: ExoPlayer?) {
        target?.removeAnalyticsListener(debugPlayerListener)
        target?.removeListener(exoPlayerListener)
    }

    /**
     * Read once in mediaStart. The debug listener is attached only if listeners exist at that
     * moment, and listeners registered later have no effect until the next mediaStart.
     */
    private fun hasAnalyticsListeners(): Boolean {
        return modulesProvider.fragment.getApi().mediaAnalytics().hasListeners()
    }

    /**
     * Converts to whole seconds by truncation and maps zero or negative durations to 0. For
     * example, 125,900 ms becomes 125 and is sent; a later 125,400 ms also becomes 125, so nothing
     * is sent. A duration of -1 becomes 0.
     */
    private fun sendDuration(durationMs: Long) {
        val videoDurationSeconds = if (durationMs > 0) durationMs / 1000 else 0L
        val lastVideoDuration = this.lastVideoDuration
        if (lastVideoDuration == null || videoDurationSeconds != lastVideoDuration) {
            this.lastVideoDuration = videoDurationSeconds
            sendAction(PlayerEvent.Action.Timestamp2(videoDurationSeconds))
        }
    }

    /**
     * Every event leaves through here. It performs no initialized or session check itself, so
     * callers without their own guard dispatch even before initialize().
     */
    fun sendAction(action: PlayerEvent.Action) {
        modulesProvider.fragment.getApi().mediaAnalytics().dispatch(PlayerEvent(playerId, action))
    }

    /**
     * adStarted is cleared whether or not the service is initialized. Only the event is gated:
     * Loading if the last ad start was a preroll, Stopped if it was a midroll.
     */
    fun adEnd() {
        AppLogger.logDebug('.')
        adStarted = false
        if (!initialized)
            return

        sendAction(if (isPreroll) PlayerEvent.Action.Loading else PlayerEvent.Action.Stopped)
    }

    /**
     * super.dispose() runs first. Listener removal runs at once on the main thread, otherwise it is
     * posted there for the player held at this call.
     */
    override fun dispose() {
        super.dispose()

        // Listeners are detached on the main thread
        val disposedPlayer = this.player
        // Comparing loopers lets a call already on the main thread detach synchronously. The
        // player was captured above, so a post still pending when initialize() installs a new
        // player detaches the old one rather than the new one.
        if (Looper.myLooper() == BackgroundExecutor.mainHandler.looper) {
            detachListeners(disposedPlayer)
        } else {
            BackgroundExecutor.mainHandler.post { MediaAnalyticsService@ this.detachListeners(disposedPlayer) }
        }

        // Cleared here, so the methods that check initialized stop sending events even while a
        // removal posted from another thread is still pending.
        initialized = false
    }

    /**
     * Does nothing while no session is open. With the default false it only logs; with true it
     * reruns prerollStart, which still requires initialized before it sends anything.
     */
    fun foreground(withPreroll: Boolean = false) {
        if (sessionStopped) {
            return
        }
        AppLogger.logDebug('.')
        if (withPreroll) {
            prerollStart()
        }
    }

    /**
     * Re-initializing calls dispose() first, so listeners on the previous player are detached
     * before the reference is replaced. No listeners are attached here; that happens in
     * mediaStart(), which must follow.
     */
    fun initialize() {
        AppLogger.logDebug("initialize, customMediaAnalyticsCallback")
        if (initialized) {
            dispose()
        }
        // The player is fetched from the media player service each time, so a player that service
        // has swapped in is picked up by the next initialize().
        this.player = modulesProvider.mediaPlayerService.getBasicPlayer().getPlayer().get()
        initialized = true
    }

    /**
     * Requires initialize() to have run, otherwise it returns without subscribing or attaching
     * anything. The order matters: streams are subscribed and listeners attached before Pending is
     * sent, so the player events that follow Pending are not missed.
     */
    fun mediaStart() {
        AppLogger.logDebug('.')
        if (!initialized) {
            return
        }

        // Null, zero and negative bitrates are ignored, so videoBitRate keeps the last good value.
        // Each accepted value is sent as a TimeUpdate action.
        addDisposable(
            modulesProvider.mediaPlayerService.getBasicPlayer().videoBitrateChanged.subscribe {
                if (it != null && it.toLong() > 0L) {
                    videoBitRate = it.toLong()
                    sendAction(PlayerEvent.Action.TimeUpdate(videoBitRate))
                }
            }
        )

        // Framerate is stored only; no event is dispatched for it.
        addDisposable(
            modulesProvider.mediaPlayerService.getBasicPlayer().framerateChanged.subscribe {
                if (it != null && it.toFloat() > 0) {
                    framerate = it.toFloat()
                }
            }
        )

        // Sends the current duration at once so one value is reported before any update event.
        // Later updates go through sendDuration, which drops those that do not change the
        // whole-second value.
        sendDuration(modulesProvider.mediaPlayerService.getDurationUntrimmed())
        addDisposable(
            modulesProvider.mediaPlayerService.videoDurationUpdated().subscribe {
                sendDuration(modulesProvider.mediaPlayerService.getDurationUntrimmed())
            }
        )

        // The debug listener is conditional; the playback listener below is attached whenever a
        // player was captured.
        if (hasAnalyticsListeners()) {
            player?.addAnalyticsListener(this.debugPlayerListener)
        }

        player?.addListener(this.exoPlayerListener)

        sendAction(PlayerEvent.Action.Pending)
    }

    /**
     * Sends AdsLoaderAttached(null) and clears isPreroll, so the following adEnd sends Stopped
     * instead of Loading.
     */
    fun midrollStart() {
        AppLogger.logDebug("midrollStart")
        adStarted = true

        if (!initialized)
            return

        sendAction(PlayerEvent.Action.AdsLoaderAttached(null))
        isPreroll = false
    }

    /**
     * Sends AdsLoaderDetached(null) and sets isPreroll, so the following adEnd sends Loading.
     */
    fun prerollStart() {
        AppLogger.logDebug("prerollStart")
        adStarted = true
        if (!initialized)
            return

        sendAction(PlayerEvent.Action.AdsLoaderDetached(null))
        isPreroll = true
    }

    /**
     * Null metadata is ignored entirely and the session state stays as it was. Otherwise the
     * session is reopened without any initialized check and Skipped is sent.
     */
    fun replayTrack(videoMetadata: VideoMetadataClean?) {
        if (videoMetadata == null)
            return

        AppLogger.logDebug('.')

        sessionStopped = false

        sendAction(PlayerEvent.Action.Skipped)
    }

    /**
     * Has no initialized or session gate. For example, code "2001", DRM_ERROR and message "x" give
     * the composed text "video_drm_error | 2001 | x". A null message appears as "null" in the
     * composed text and is passed as null in the last field.
     */
    fun sendError(errorCode: String, errorType: ERROR_TYPE, errorMessage: String?) {
        AppLogger.logDebug('.')
        sendAction(
            PlayerEvent.Action.ErrorEvent(
                PlayerEvent.ErrorDetails(
                    errorCode,
                    errorType.value + " | " + errorCode + " | " + errorMessage, true, errorType.value, errorMessage
                )
            )
        )
    }

    /**
     * Used by the player listener whenever playback is running in STATE_READY.
     */
    fun sendVideoStarted() {
        sendAction(PlayerEvent.Action.Ready)
    }

    /**
     * The guard returns only when the service is both uninitialized and has no open session. An
     * initialized service, or one reopened by replayTrack, proceeds. The player sent with
     * PlayerReady is fetched fresh from the service, not taken from the cached field.
     */
    fun sessionStart(videoId: String) {
        AppLogger.logDebug("sessionStart, playerID: $playerId")
        if (!initialized && sessionStopped) {
            return
        }

        sessionStopped = false

        sendAction(
            PlayerEvent.Action.PlayerReady(
                videoId,
                modulesProvider.mediaPlayerService.getBasicPlayer().getPlayer().get()
            )
        )
    }

    /**
     * Sends the same action as videoLoaded, but only after initialize().
     */
    fun updateMetadata(videoMetadata: VideoMetadataClean, selectedSource: VideoSourceClean) {
        AppLogger.logDebug('.')
        if (!initialized)
            return

        sendAction(PlayerEvent.Action.VideoLoaded( videoMetaData = videoMetadata, selectedSource = selectedSource ))
    }

    /**
     * Only the first call after a session opens sends Idle. Setting sessionStopped also silences
     * onPlaybackStateChanged and foreground until the next sessionStart or replayTrack.
     */
    fun videoClosed() {
        if (sessionStopped) {
            return
        }
        sessionStopped = true

        sendAction(PlayerEvent.Action.Idle)
    }

    /**
     * Shares sessionStopped with videoClosed, so whichever of the two runs first sends its action
     * and the other becomes a no-op.
     */
    fun videoEnd() {
        AppLogger.logDebug('.')
        if (sessionStopped) {
            return
        }
        sessionStopped = true

        sendAction(PlayerEvent.Action.Completed)
    }

    /**
     * Unlike updateMetadata, this sends regardless of initialized.
     */
    fun videoLoaded(videoMetadata: VideoMetadataClean, selectedSource: VideoSourceClean) {
        sendAction(PlayerEvent.Action.VideoLoaded(videoMetaData = videoMetadata, selectedSource = selectedSource))
    }

    /**
     * Only the position-discontinuity (reason form), is-playing, playback-state and error
     * callbacks act; every other override is empty.
     */
    private val exoPlayerListener = object : Player.Listener {
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

        // Reason 1 alone sets seeking, so the next STATE_READY reports the position again as
        // Duration. The current position is sent now as Position, or 0 if no player was captured.
        override fun onPositionDiscontinuity(reason: Int) {
            if (reason == 1) {
                seeking = true
                sendAction(PlayerEvent.Action.Position(
                player?.currentPosition ?: 0L
            ) )
            }
        }

        // Reports only while the player is in STATE_READY. A stop caused by buffering or ending
        // does not send Ended here; those transitions are handled in onPlaybackStateChanged. No
        // sessionStopped check is made in this callback.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (null == player) {
                return
            }

            if (player?.playbackState != Player.STATE_READY) {
                return
            }
            if (isPlaying) {
                sendVideoStarted()
            } else {
                sendAction(PlayerEvent.Action.Ended)
            }
        }

        // Ignored while no session is open. Example after a seek: the discontinuity sets seeking;
        // BUFFERING sends Playing and sets buffering; READY then sends Duration with the position,
        // then Paused, then Ready or Ended according to isPlaying, provided playWhenReady is true.
        override fun onPlaybackStateChanged(playbackState: Int) {
            AppLogger.logDebug("onPLayerStateChanged: $playbackState")
            if (sessionStopped) {
                return
            }

            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    buffering = true
                    sendAction(PlayerEvent.Action.Playing)
                }
                Player.STATE_READY -> {
                    if (seeking) {
                        sendAction(PlayerEvent.Action.Duration(player?.currentPosition ?: 0L))
                        seeking = false
                    }
                    if (buffering) {
                        buffering = false
                        sendAction(PlayerEvent.Action.Paused)
                    }
                    player?.let {
                        // With playWhenReady false, READY sends only the seek and buffering
                        // closures above and no play-state action.
                        if (player?.playWhenReady == true) {
                            if (player?.isPlaying == true) {
                                sendVideoStarted()
                            } else {
                                sendAction(PlayerEvent.Action.Ended)
                            }
                        }
                    }
                }
                // Completed is sent only when the media player service also reports the content
                // ended. Unlike videoEnd, this branch does not set sessionStopped.
                Player.STATE_ENDED -> {
                    if (!modulesProvider.mediaPlayerService.isEnded()) return
                    sendAction(PlayerEvent.Action.Completed)
                }
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        // Only the direct cause is checked, so a DrmSessionException nested deeper is reported as
        // PLAYBACK_ERROR. The integer errorCode is sent in its decimal string form.
        override fun onPlayerError(error: PlaybackException) {
            val isDRMError = error.cause is androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
            if (isDRMError) {
                sendError(error.errorCode.toString(), ERROR_TYPE.DRM_ERROR, error.message)
            } else {
                sendError(error.errorCode.toString(), ERROR_TYPE.PLAYBACK_ERROR, error.message)
            }
            return
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onMetadata(metadata: Metadata) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onRenderedFirstFrame() {}
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onCues(cueGroup: CueGroup) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onEvents(player: Player, events: Player.Events) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onTracksChanged(tracks: Tracks) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
    }

    /**
     * Attached in mediaStart only when analytics listeners exist at that moment, and always
     * removed by dispose. Its overrides are empty apart from the video size log.
     */
    private val debugPlayerListener = object : AnalyticsListener {
        override fun onAudioAttributesChanged(eventTime: EventTime, audioAttributes: AudioAttributes) {}
        override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {}
        override fun onAudioDecoderInitialized(
            eventTime: EventTime,
            decoderName: String,
            initializationDurationMs: Long
        ) {

        }

        override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {}
        override fun onAudioUnderrun(
            eventTime: EventTime,
            bufferSize: Int,
            bufferSizeMs: Long,
            elapsedSinceLastFeedMs: Long
        ) {

        }

        override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}
        override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}
        override fun onAudioInputFormatChanged(
            eventTime: EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?
        ) {
        }

        override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {}
        override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {}
        override fun onAvailableCommandsChanged(eventTime: EventTime, availableCommands: Player.Commands) {}
        override fun onBandwidthEstimate(
            eventTime: EventTime, totalLoadTimeMs: Int,
            totalBytesLoaded: Long, bitrateEstimate: Long
        ) {

        }

        override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {}
        override fun onDrmKeysLoaded(eventTime: EventTime) {}
        override fun onDrmKeysRemoved(eventTime: EventTime) {}
        override fun onDrmKeysRestored(eventTime: EventTime) {}
        override fun onDrmSessionReleased(eventTime: EventTime) {}
        override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {}
        override fun onEvents(player: Player, events: AnalyticsListener.Events) {}
        override fun onLoadCanceled(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {

        }

        override fun onLoadCompleted(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {

        }

        override fun onLoadError(
            eventTime: EventTime, loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean
        ) {

        }

        override fun onLoadStarted(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {

        }

        override fun onMediaItemTransition(eventTime: EventTime, mediaItem: MediaItem?, reason: Int) {

        }

        override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {}
        override fun onMetadata(eventTime: EventTime, metadata: Metadata) {}
        override fun onPlaybackParametersChanged(eventTime: EventTime, playbackParameters: PlaybackParameters) {}
        override fun onRenderedFirstFrame(eventTime: EventTime, surface: Any, renderTimeMs: Long) {}
        fun onRendererReadyChanged(eventTime: EventTime, rendererIndex: Int, rendererTrackType: Int, isRendererReady: Boolean) {}
        override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {}
        override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {}
        override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {}
        override fun onAudioDecoderInitialized(
            eventTime: EventTime,
            decoderName: String,
            initializedTimestampMs: Long,
            initializationDurationMs: Long
        ) {
        }

        override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {}
        override fun onAudioTrackInitialized(eventTime: EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {

        }

        override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {}
        override fun onCues(eventTime: EventTime, cueGroup: CueGroup) {}

        override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {}
        override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {}
        @Deprecated("Deprecated in Java")
        override fun onDrmSessionAcquired(eventTime: EventTime) {}
        override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {}
        override fun onDrmSessionManagerError(eventTime: EventTime, error: java.lang.Exception) {}
        override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {}
        override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {}

        override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {}
        override fun onMaxSeekToPreviousPositionChanged(eventTime: EventTime, maxSeekToPreviousPositionMs: Long) {}

        override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {}
        override fun onPlaybackSuppressionReasonChanged(eventTime: EventTime, playbackSuppressionReason: Int) {}
        override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {}
        override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {}
        override fun onPlayerReleased(eventTime: EventTime) {}
        override fun onPlayerStateChanged(eventTime: EventTime, playWhenReady: Boolean, playbackState: Int) {}
        override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {}
        override fun onPlaylistMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {}
        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {}
        override fun onPositionDiscontinuity(
            eventTime: EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(eventTime: EventTime, seekForwardIncrementMs: Long) {}
        @Deprecated("Deprecated in Java")
        override fun onSeekStarted(eventTime: EventTime) {}
        override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {}
        override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {}
        override fun onTimelineChanged(eventTime: EventTime, reason: Int) {}
        override fun onTrackSelectionParametersChanged(eventTime: EventTime, trackSelectionParameters: TrackSelectionParameters) {}
        override fun onUpstreamDiscarded(eventTime: EventTime, mediaLoadData: MediaLoadData) {}
        override fun onVideoCodecError(eventTime: EventTime, videoCodecError: java.lang.Exception) {}
        override fun onVideoDecoderInitialized(
            eventTime: EventTime,
            decoderName: String,
            initializedTimestampMs: Long,
            initializationDurationMs: Long
        ) {
        }

        override fun onVideoDecoderInitialized(
            eventTime: EventTime,
            decoderName: String,
            initializationDurationMs: Long
        ) {
        }

        override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {}
        override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}
        override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {}
        override fun onVideoFrameProcessingOffset(eventTime: EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {}
        override fun onVideoInputFormatChanged(
            eventTime: EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?
        ) {}

        // Logs only; no PlayerEvent is dispatched for size changes.
        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
            AppLogger.logDebug("onVideoSizeChanged, callback won't be passed to plugin")
        }

        @Deprecated("Deprecated in Java")
        override fun onVideoSizeChanged(
            eventTime: EventTime,
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {}

        override fun onVolumeChanged(eventTime: EventTime, volume: Float) {}
    }
}
