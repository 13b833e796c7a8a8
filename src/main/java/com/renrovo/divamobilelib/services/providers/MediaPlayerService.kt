/*
 * Coordinates video playback over two players, a local Media3-backed BasicExoPlayer and a
 * ChromecastPlayer, and routes every call through currentPlayer, which follows chromecastMode.
 * Each load removes this service's subscriptions from the old player, subscribes to the new
 * player's time, duration, state, error, bitrate and caption streams, restarts the position
 * monitors that feed currentTimeFlow, and opens the URL; on the local player a one-shot timeline
 * listener then applies any pending deep link. Public positions are trimmed: the player's
 * untrimmed position minus safeTrimIn, capped by trimOut, and absolute dates add timeCodeIn. Flags
 * such as endByTrimOut, canPlay, stateToResume, seekInhibited and modalVideoMode are shared by
 * play, pause, seek, mute and background handling, so each call is gated by what earlier calls
 * set.
 */
package com.renrovo.divamobilelib.services.providers

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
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
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.domain.shared.BitratePreferences
import app.error3.BaseDataException as DivaException
import app.defaults.StreamFormat
import app.defaults.StreamingType
import app.defaults.defaultVideoSource
import app.defaults.isLiveWithoutDvr as isLiveOnly
import com.renrovo.divacorelib.models.AudioSelectionMethod
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.models.VideoSourceDrmHeaderClean
import com.renrovo.divacorelib.player.DeepLinkData
import com.renrovo.divacorelib.player.DivaTextTrack
import com.renrovo.divacorelib.utils.DivaSharedFlowWrapper
import com.renrovo.divacorelib.utils.ObservableState
import com.renrovo.divacorelib.utils.TimeUtils
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.UnitEvent
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.services.BasicExoPlayer
import com.renrovo.divamobilelib.services.BasicPlayer
import com.renrovo.divamobilelib.services.ChromecastMetadata
import com.renrovo.divamobilelib.services.ChromecastPlayer
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.renrovo.divamobilelib.utils.ServiceLocator
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Date
import kotlin.properties.Delegates
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.logging4.AppLogger
import org.json.JSONException

/**
 * The service passes itself as the subscriber key on every player stream, so
 * currentPlayerUnsubscribe can later remove exactly those subscriptions.
 */
class MediaPlayerService(modulesProvider: ServiceLocator) : DivaService() {
    private val modulesProvider: ServiceLocator = modulesProvider
    private var disposed: Boolean = false
    /**
     * While true, muteUpdate silences local playback, and setModalVideoMode may pause a playing
     * stream.
     */
    private var modalVideoMode: Boolean = false
    /**
     * Set only when setModalVideoMode paused playing media, so leaving modal mode resumes it once
     * and then clears the flag.
     */
    private var resumePlaybackAfterModalVideo: Boolean = false
    /**
     * Raised by onTimeChanged when playback runs past the trimmed end; while set, play() does
     * nothing. seekTo or reset clears it.
     */
    private var endByTrimOut: Boolean = false
    private var canPlay: Boolean = true
    /**
     * Snapshot taken by goingToBackground. While it is non-null, play() is refused and
     * streamingTypeUpdate leaves the live type alone; resumedFromBackground clears it.
     */
    var stateToResume: State? = null
    /**
     * Three states: null means no background transition is pending. resumedFromBackground treats
     * null like true and resets it to null when it finishes.
     */
    private var seekToLiveOnResume: Boolean? = null
    private var isBackground: Boolean = false
    /**
     * When true, seekToUntrimmed and seekToAbsolute return without seeking, and a background
     * resume plays instead of jumping to live.
     */
    private var seekInhibited: Boolean = false
    private var videoMetadata: VideoMetadataClean? = null
    /**
     * Pending start position that load stores and the timeline listener applies once, after which
     * it is cleared.
     */
    private var initialDeepLink: DeepLinkData = DeepLinkData()
    /**
     * Tracks the intended playing state. A pause with isCCUpdate set leaves it unchanged.
     */
    private var isPlaying: Boolean = true
    /**
     * Assigning null changes the field but emits nothing; each non-null assignment is emitted,
     * even when the value is unchanged.
     */
    var streamingType: StreamingType? by Delegates.observable<StreamingType?>(null) { _, _, newValue ->
        newValue?.let { streamingTypeChanged.setValue(it) }
    }
    val streamingTypeChanged: EventStream<StreamingType> =
        EventStream<StreamingType>()
    val stateChanged: EventStream<ChangeEvents.StateChange<State, State>> =
        EventStream<ChangeEvents.StateChange<State, State>>()
    // The player's states as a flow (the engine hands each to the player API while its fragment lives).
    val stateFlow: kotlinx.coroutines.flow.Flow<State>
        get() = kotlinx.coroutines.flow.callbackFlow {
            // Each collector gets its own owner key, so closing one collection removes only that
            // collector's subscription.
            val owner = Any()
            stateChanged.subscribe(owner) { trySend(it.current) }
            awaitClose { stateChanged.unsubscribe(owner) }
        }
    val userCommandRequested: EventStream<PlayerAction> =
        EventStream<PlayerAction>()
    /**
     * Every assignment, including the reset to null in load, is forwarded to errorChanged.
     */
    var error: DivaException? by Delegates.observable<DivaException?>(null) { _, _, newValue ->
        errorChanged.setValue(newValue)
    }
    val errorChanged: EventStream<DivaException?> =
        EventStream<DivaException?>()
    /**
     * videoHasLoaded and the unforced setMaxTimeReach both check this flag, so nothing counts as
     * loaded or reached until playback has started.
     */
    var safeToDraw: Boolean by SafeToDrawObserver(false, this)
    val safeToDrawChanged: EventStream<Boolean> =
        EventStream<Boolean>()
    /**
     * videoHasLoaded is the only method here that emits true on it.
     */
    val videoLoaded: ObservableState<Boolean> =
        ObservableState(modulesProvider.fragment.lifecycleScope, "videoLoaded", false)
    private var audioTrackSelectionMethod: AudioSelectionMethod =
        AudioSelectionMethod.title
    var ccTracks: List<DivaTextTrack> by Delegates.observable(emptyList()) { _, _, newValue ->
        ccTracksChange.setValue(newValue)
    }
    val ccTracksChange: EventStream<List<DivaTextTrack>> =
        EventStream<List<DivaTextTrack>>()
    private var ccTrackSelectionMethod: ClosedCaptionSelectionMethod =
        ClosedCaptionSelectionMethod.title
    val durationChange: EventStream<Long> =
        EventStream<Long>()
    private val currentTimeChange: EventStream<Long> =
        EventStream<Long>()
    val currentTimeFlow: DivaSharedFlowWrapper<Long> =
        DivaSharedFlowWrapper<Long>(modulesProvider.fragment.lifecycleScope, "currentTimeFlow")
    val maxTimeReachChange: EventStream<Long> =
        EventStream<Long>()
    /**
     * Base for absolute times: absolute = timeCodeIn + trimmed position + safeTrimIn.
     */
    private var timeCodeIn: Date = Date(0)
    /**
     * Trim In offset, in untrimmed milliseconds
     */
    private var trimIn: Long
    /**
     * Trim Out offset, in untrimmed milliseconds
     */
    private var trimOut: Long = Long.MAX_VALUE
    /**
     * These three streams are fed only by onStateChange with the trimmed time at each transition.
     */
    private val videoPlayed: EventStream<Long> =
        EventStream<Long>()
    private val videoPaused: EventStream<Long> =
        EventStream<Long>()
    private val videoStopped: EventStream<Long> =
        EventStream<Long>()
    private val playRequest: UnitEvent = UnitEvent()
    private val pauseRequest: UnitEvent = UnitEvent()
    private val seekRequest: EventStream<Long> = EventStream<Long>()
    private val newThumbnailPosition: EventStream<Long?> =
        EventStream<Long?>()
    private val seekEnd: EventStream<Long> = EventStream<Long>()
    /**
     * mute is the effective state applied by muteUpdate. muteRequest is the user's request,
     * mirrored into mutedFlow. restoreVolume is the last positive volume, reapplied when unmuting.
     */
    private var mute: Boolean = false
    private var muteRequest: Boolean = false
    var audioTrack: String? = null
    var ccTrack: String? = null
    private var restoreVolume: Float = 1.0f
    var mutedFlow: DivaSharedFlowWrapper<Boolean> =
        DivaSharedFlowWrapper<Boolean>(modulesProvider.fragment.lifecycleScope, "mutedFlowWrapper", 1)
    /**
     * Furthest trimmed position reached. The two-argument setMaxTimeReach raises it, capped at
     * duration.
     */
    var maxTimeReach: Long = 0
    private var drmData: DRMData? = null
    /**
     * Replaced on every load after the previous jobs are cancelled, and cancelled again in
     * dispose.
     */
    private var positionMonitorJobs: List<Job> = emptyList()

    init {
        // CookieHandler's default is process-wide, so this affects every java.net request in the
        // app. The identity check keeps one shared manager instead of installing a new one for
        // each service instance.
        if (CookieHandler.getDefault() !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
    }

    /**
     * The live check is passed as a lambda, so the player reads streamingType at the moment it
     * asks rather than its value at construction.
     */
    val basicPlayer: BasicExoPlayer = BasicExoPlayer(modulesProvider.activityService.applicationContext,
        modulesProvider.fragment.lifecycleScope, modulesProvider.configuration.setting,
        modulesProvider.analyticsDispatcher,
        { streamingType != StreamingType.ON_DEMAND }
    )
    val chromecastPlayer: ChromecastPlayer =
        ChromecastPlayer(modulesProvider.activityService.applicationContext)
    var chromecastMode: Boolean = false
    private var chromecastConnecting: Boolean = false
    private var currentFormat: StreamFormat? = null

    /**
     * Init blocks and property initializers run in declaration order. trimIn has no initializer,
     * so Kotlin requires it to be assigned here.
     */
    init {
        trimIn = 0L
        timeCodeIn = Date(0)
        trimOut = Long.MAX_VALUE
    }

    /**
     * Classifies live playback by its distance from the edge of the untrimmed duration. For
     * example, duration 120000 and position 100000 give an offset of 20000, below 40000, so
     * LIVE_SYNC; position 60000 gives LIVE_ASYNC. A zero duration or a position past the end also
     * gives LIVE_ASYNC. Nothing happens for on-demand streams or while a background resume is
     * pending.
     */
    private fun streamingTypeUpdate() {
        if (streamingType !== StreamingType.ON_DEMAND) {
            if (stateToResume == null) {
                val offset: Long = currentPlayer.duration - currentPlayer.currentTime
                AppLogger.logVerbose(("Live offset " + offset) + " (" + currentPlayer.currentTime + " - " + currentPlayer.duration + ")")
                streamingType =
                    if (offset < LIVE_MAX_OFFSET && currentPlayer.duration != 0L && offset >= 0) StreamingType.LIVE_SYNC else StreamingType.LIVE_ASYNC
            }
        }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Must come after the streamingTypeChanged initializer, because the observable delegate emits
     * on assignment. Construction therefore emits one ON_DEMAND event.
     */
    init {
        streamingType = StreamingType.ON_DEMAND
    }

    /**
     * Combines the player's untrimmed position and duration with a start clock taken from the
     * manifest UTC time or, failing that, from the start of the local Media3 timeline window, and
     * lets TimeUtils.computeWallClockTime derive the date. The fallback always reads the local
     * player's timeline, whichever player is current.
     */
    val wallClockTime: Date
        get() {
            val timelineDuration: Long = currentPlayer.currentTime
            val currentClockTime: Long = currentPlayer.duration
            var initialClockTime: Long = basicPlayer.getManifestUtcTime().value?.time
                ?: basicPlayer.player.player.currentTimeline.getWindow(basicPlayer.player.player.currentMediaItemIndex,
                        Timeline.Window(),
                        0).windowStartTimeMs
            return Date(
                TimeUtils.computeWallClockTime(
                    timelineDuration,
                    currentClockTime,
                    initialClockTime
                )
            )
        }

    /**
     * Polls every 200 ms until the collecting coroutine is cancelled. Cancelling the job from load
     * or dispose ends the loop at the next delay.
     */
    fun monitorPlayerPosition(player: BasicExoPlayer): Flow<Long> =
        flow<Long> {
            while (currentCoroutineContext().isActive) {
                this.emit(player.currentTime)
                delay(200)
            }
        }
    /**
     * Bridges the cast player's pushed time events into a flow. The producer scope is the
     * subscription key, so awaitClose removes exactly this subscription.
     */
    fun monitorChromeCastPlayerPosition(player: ChromecastPlayer): Flow<Long> {
        return  callbackFlow<Long> {
            player.currentTimeChanged.subscribe(this) {
                trySend(it)
            }
            awaitClose { player.currentTimeChanged.unsubscribe(this) }
        }
    }


    /**
     * Reconfigures the service for a new stream. The order matters: the old player is unsubscribed
     * before chromecastMode can change which player is current, the new player is subscribed and
     * its initial values re-emitted, and the deep-link listener is attached before openUrl so the
     * first timeline change is seen.
     */
    @JvmOverloads
    @Throws(JSONException::class)
    fun load(
        videoUrl: String,
        format: StreamFormat?,
        streamingType: StreamingType,
        autoPlay: Boolean = true,
        deepLinkType: DeepLinkType = DeepLinkType.relative,
        Offset: Long? = null,
        chromecastMode: Boolean = false,
        meta: ChromecastMetadata? = null,
    ) {
        AppLogger.logDebug(("Opening " + videoUrl))
        // Only onTimelineChanged has a body; the other callbacks exist to fill the interface and
        // do nothing.
        val listener: Player.Listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
            }
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }
            override fun onTracksChanged(tracks: Tracks) {
            }
            override fun onPlayerError(ex: PlaybackException) {
            }
            override fun onIsLoadingChanged(isLoading: Boolean) {
            }
            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            }
            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int,
            ) {
            }
            override fun onRenderedFirstFrame() {
            }
            override fun onVideoSizeChanged(videoSize: VideoSize) = Unit
            override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            }
            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            }
            override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            }
            override fun onAudioSessionIdChanged(audioSessionId: Int) {
            }
            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }
            override fun onCues(cueGroup: CueGroup) {
            }
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }
            override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            }
            override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            }
            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            }
            override fun onPlayerErrorChanged(error: PlaybackException?) {
            }
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                Log.d("BasicExoPlayer", "onTimelineChanged: ${timeline.windowCount}")
                // The deep link waits until no ad is playing or loading; until then later timeline
                // changes retry.
                if (initialDeepLink.shouldApply() && !modulesProvider.mobileAdvertisementModule.isAdPhase() && !modulesProvider.mobileAdvertisementModule.isAdLoading()) {
                    val newPosition: Long =
                        initialDeepLink.positionIn(timeline)
                    // A non-positive position is not applied yet, and the listener stays attached
                    // for the next timeline.
                    if (newPosition <= 0) return
                    basicPlayer.pollingTimer.cancel()
                    deepLinkApply(initialDeepLink, keepPaused = false)
                    initialDeepLink.clear()
                    if (autoPlay) {
                        basicPlayer.play()
                    }
                    // Only when advertising is off does this listener raise the started and loaded
                    // signals itself.
                    if (!modulesProvider.mobileAdvertisementModule.isEnabled()) {
                        videoHasStarted()
                        videoHasLoaded()
                    }
                    // Removing itself makes the listener one-shot, so later timeline changes never
                    // re-seek.
                    basicPlayer.player.removeListener(this)
                }
            }
            override fun onPlaybackStateChanged(state: Int) {
            }
            override fun onSurfaceSizeChanged(width: Int, height: Int) {
            }
            override fun onRepeatModeChanged(repeatMode: Int) {
            }
            override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            }
            override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            }
            @Deprecated("Deprecated in Java")
            override fun onLoadingChanged(isLoading: Boolean) {
            }
            override fun onVolumeChanged(volume: Float) {
            }
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            }
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            }
            @Deprecated("Deprecated in Java")
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            }
            @Deprecated("Deprecated in Java")
            override fun onPositionDiscontinuity(reason: Int) {
            }
            @Deprecated("Deprecated in Java")
            override fun onCues(cues: List<Cue>) {
            }
            override fun onMetadata(metadata: Metadata) {
            }
            override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            }
        }
        // Stores the requested offset and its type as the pending deep link.
        initialDeepLink = initialDeepLink.copy(Offset, deepLinkType)
        // When a cast connection is switching away from local playback, this hands the position to
        // the cast player: -1 for LIVE_SYNC, otherwise the local untrimmed time. It must run
        // before chromecastMode is reassigned, while currentPlayer is still the local player.
        if (this.chromecastConnecting && this.chromecastMode != chromecastMode && !this.chromecastMode) {
            this.chromecastPlayer.currentTime = if (this.streamingType == StreamingType.LIVE_SYNC) -1L else currentPlayer.currentTime
        }
        // Drawing stays disabled until videoHasStarted runs for the new media.
        safeToDraw = false
        var url: String? = videoUrl
        // An empty URL is treated like a missing one and replaced by the default video source.
        if (url!!.isEmpty()) {
            url = null
        }
        if (url == null) {
            url = defaultVideoSource().uri
        }
        this.currentFormat = format
        this.streamingType = streamingType
        // Must come before chromecastMode changes; otherwise the previous player's subscriptions
        // would stay registered.
        currentPlayerUnsubscribe()
        this.chromecastMode = chromecastMode

        currentPlayer.videoBitrateChanged.observeNotNullOnMain(this) { value -> onBitrateChanged(value) }
        setMaxTimeReach(currentTime, force = false)
        // Every time tick re-evaluates the live type, checks for the trimmed end and re-emits the
        // trimmed time.
        currentPlayer.currentTimeChanged.subscribe(this) { value ->
            streamingTypeUpdate()
            onTimeChanged(value)
            currentTimeChange.setValue(currentTime)
        }
        positionMonitorJobs.forEach { it.cancel() }
        // Both monitors run whatever the mode and write into the same flow: the local one polls
        // and the cast one is pushed. They reach the players through the service locator's media
        // player service.
        positionMonitorJobs = listOf(
        modulesProvider.fragment.lifecycleScope.launch {
            monitorPlayerPosition(modulesProvider.mediaPlayerService.getBasicPlayer()).collectLatest {
                currentTimeFlow.emit(it)
            }
        },
        modulesProvider.fragment.lifecycleScope.launch {
            monitorChromeCastPlayerPosition(modulesProvider.mediaPlayerService.getChromecastPlayer()).collect {
                currentTimeFlow.emit(it)
            }
        })
        currentPlayer.durationChanged.subscribe(this) { value ->
            streamingTypeUpdate()
            onTimeChanged(value)
            getDurationChange().setValue(duration)
        }
        currentPlayer.stateChanged.subscribe(this) { value ->
            onStateChange(
                value.previous,
                value.current
            )
        }
        currentPlayer.errorChanged.subscribe(this) { value ->
            error = (value)
        }
        currentPlayer.ccTracksChange.subscribe(this) { ccTracks = currentPlayer.ccTracks }
        // Emits the new player's duration and tracks at once, and clears any previous error, so
        // listeners do not keep values from the last stream.
        durationChange.setValue(duration)
        ccTracks = currentPlayer.ccTracks
        error = null
        // In cast mode the local player is paused so both players do not play, and cast metadata
        // falls back to an empty set.
        if (this.chromecastMode) {
            basicPlayer.pause()
            chromecastPlayer.chromecastMetadata = meta ?: ChromecastMetadata.empty()
        }
        // Clears the player's audio choice. setAudioTrack(null) returns early when audioTrack is
        // already null; otherwise it adopts the local player's current audio label.
        currentPlayer.audioTrack = ""
        setAudioTrack(null)
        currentPlayer.audioTrackSelectionMethod = audioTrackSelectionMethod
        currentPlayer.ccTrackSelected = ccTrack ?: ""
        currentPlayer.ccTrackSelectionMethod = ccTrackSelectionMethod
        // Only the local player gets the deep-link listener.
        if (currentPlayer is BasicExoPlayer) {
            basicPlayer.player.addListener(listener)
        }
        // A missing format is opened as HLS.
        currentPlayer.openUrl(url!!, format ?: StreamFormat.HLS)
        if (autoPlay) {
            currentPlayer.play()
        }
        // The cast player has no timeline listener, so started and loaded are signalled at once.
        if (currentPlayer is ChromecastPlayer) {
            videoHasStarted()
            videoHasLoaded()
        }
        // Reapplies the effective mute to whichever player is now current.
        muteUpdate()
    }

    fun pause() = pause(isHighlightUpdate = false, isCCUpdate = false)
    fun pause(isHighlightUpdate: Boolean) = pause(isHighlightUpdate, isCCUpdate = false)
    /**
     * isHighlightUpdate suppresses the pauseRequest event, and isCCUpdate keeps isPlaying
     * unchanged. goingToBackground uses the second so a resume still knows playback was wanted.
     */
    fun pause(isHighlightUpdate: Boolean,
    isCCUpdate: Boolean) {
        if (!isHighlightUpdate) {
            pauseRequest.emitUnit()
        }
        if (!isCCUpdate) {
            isPlaying = false
        }
        currentPlayer.pause()
    }

    @JvmName("maxTimeReachOf") fun getMaxTimeReach(): Long {
        return maxTimeReach
    }

    /**
     * Unlike the two-argument overload, this stores the value unclamped and emits nothing.
     */
    @JvmName("maxTimeReachSet") fun setMaxTimeReach(maxTimeReach: Long
    ) {
        this.maxTimeReach = maxTimeReach
    }

    /**
     * Resets the local DRM callback when the DRM data is new or has changed, but not while a cast
     * connection is forming. It then merges the data: empty license URL, headers or token on the
     * input are filled from the preferred source, while non-empty input headers and token override
     * the source's values in the copy passed to the local player. For example, input token empty
     * and source token t returns t; input token x sends x. Returns the input, changed in place, or
     * a new DRMData when the input is null.
     */
    fun updateDRMData(input: DRMData?, preferredVideoSource: VideoSourceClean): DRMData {
        if (this.drmData == null || this.drmData != input) {
            if (currentPlayer is BasicExoPlayer && !chromecastConnecting) {
                basicPlayer.resetDrmCallback()
            }
        }
        return (input ?: DRMData()).apply {
            var drm = preferredVideoSource.drm
            drm.licenseUrl.let {
                if (this.licenseUrl.isEmpty()) {
                    this.licenseUrl = it
                }
            }
            if (this.headers.isEmpty()) {
                drm.headers.let {
                    this.headers = it.associate {
                        it.key to it.value
                    }
                }
            } else {
                drm = drm.copy(headers = this.headers.map {
                    VideoSourceDrmHeaderClean(
                        key = it.key,
                        value = it.value
                    )
                })
            }
            drm.token.let {
                if (this.token.isEmpty()) {
                    this.token = it
                } else {
                    drm = drm.copy(token = this.token)

                }
            }
            if (currentPlayer is BasicExoPlayer && !chromecastConnecting) {
                basicPlayer.setDrmData(drm)
            }
        }
    }

    /**
     * Records the user's seek with its absolute date. On live streams, a target within 500 ms of
     * the end jumps to live instead; with duration 60000, any target at or above 59500 goes live.
     */
    fun userSeekRequest(trimmedPosition: Long
    ) {
        userCommandRequested.setValue(PlayerAction.SeekAction(PlayerPosition(
            trimmedPosition,
            timeToAbsolute(trimmedPosition)
        )))
        if (streamingType !== StreamingType.ON_DEMAND && trimmedPosition >= duration - PLAYBACK_END_ERROR_MARGIN) {
            goToLive()
        } else {
            seekTo(trimmedPosition)
        }
    }

    /**
     * Precedence reads as force || (maxTimeReach < value && safeToDraw). The stored value is
     * capped at duration: a forced 35000 with duration 30000 stores 30000.
     */
    fun setMaxTimeReach(value: Long
        , force: Boolean
    ) {
        if (force || maxTimeReach < value && safeToDraw) {
            maxTimeReach = value.coerceAtMost(duration)
            maxTimeReachChange.setValue(maxTimeReach)
        }
    }

    /**
     * The recorded position is the relative value from timeAbsoluteToRelative, while the seek
     * itself goes through seekToDate.
     */
    fun userSeekRequest(date: Date?) {
        if (date == null) {
            AppLogger.logError("missing date")
            return
        }
        val untrimmedPosition: Long = timeAbsoluteToRelative(date.getTime())
        userCommandRequested.setValue(PlayerAction.SeekAction(PlayerPosition(
            untrimmedPosition,
            date
        )))
        seekToDate(date, null)
    }

    fun pauseRequest(): UnitEvent {
        return pauseRequest
    }

    /**
     * Play is refused after the trimmed end, when canPlay is off, while a background resume is
     * pending, or in the background. Live-only metadata jumps to the live edge instead of
     * resuming.
     */
    fun play() {
        val metadata: VideoMetadataClean? = videoMetadata
        if (!endByTrimOut && canPlay && stateToResume == null && !isBackground) {
            playRequest.emitUnit()
            isPlaying = true
            if (metadata != null && metadata.isLiveOnly()) {
                goToLive()
            } else {
                currentPlayer.play()
            }
        }
    }

    fun playRequest(): UnitEvent {
        return playRequest
    }

    /**
     * Saves positive bitrates divided by 1000 under "videoBitrate"; for example, 2500000 is stored
     * as 2500, which receiveBitratePreferences later reads as the starting bitrate.
     */
    private fun onBitrateChanged(value: Long?) {
        if (value != null) {
            if (value > 0) {
                modulesProvider.preferencesService.saveInt(
                    "videoBitrate",
                    (value / 1000).toInt()
                )
            }
        }
    }

    /**
     * An end by trim-out adds a stopped event before the per-state one. BUFFERING emits no
     * per-state event, and each per-state stream fires before stateChanged.
     */
    private fun onStateChange(prevState: State, state: State
    ) {
        if (endByTrimOut) {
            videoStopped.setValue(currentTime)
        }
        when (state) {
            State.PLAYING -> {
                videoPlayed.setValue(currentTime)
            }
            State.PAUSED -> {
                videoPaused.setValue(currentTime)
            }
            State.BUFFERING -> {}
            else -> {
                videoStopped.setValue(currentTime)
            }
        }
        stateChanged.setValue(ChangeEvents.StateChange<State, State>(prevState, state))
    }

    /**
     * The value argument is not read; the trimmed currentTime is used. With trimIn 10000 and
     * trimOut 70000 the duration is 60000, so an untrimmed position of 70600 is trimmed to 60600,
     * above 60500, and playback stops as ended by trim.
     */
    private fun onTimeChanged(value: Long
    ) {
        currentTimeChange.setValue(currentTime)
        setMaxTimeReach(currentTime, force = false)
        if (isEnded && safeToDraw) {
            if (currentTime > duration + PLAYBACK_END_ERROR_MARGIN) {
                endByTrimOut = true
                pause(isHighlightUpdate = false, isCCUpdate = false)
            }
        }
    }

    private fun setMute(value: Boolean
    ) {
        mute = value
        currentPlayer.setVolume(if (mute) 0.toFloat() else restoreVolume)
    }

    private fun setMuteRequest(value: Boolean
    ) {
        muteRequest = value
        mutedFlow.emit(value)
    }

    /**
     * Zero and negative volumes are ignored, so unmuting restores the last audible level: after
     * setVolume(0.4f) then setVolume(0f), unmuting gives 0.4.
     */
    private fun setRestoreVolume(value: Float
    ) {
        if (value > 0) {
            restoreVolume = value
        }
    }

    /**
     * Subscriptions are keyed by this service on whichever player is current, so this must run
     * before chromecastMode switches players.
     */
    fun currentPlayerUnsubscribe() {
        currentPlayer.currentTimeChanged.unsubscribe(this)
        currentPlayer.durationChanged.unsubscribe(this)
        currentPlayer.stateChanged.unsubscribe(this)
        currentPlayer.errorChanged.unsubscribe(this)
        currentPlayer.videoBitrateChanged.unsubscribe(this)
        currentPlayer.ccTracksChange.unsubscribe(this)
    }

    /**
     * For example, timeCodeIn 1000000, safeTrimIn 5000 and currentTime 2000 give 1008000.
     */
    fun currentTimeAbsolute(): Date {
        val value: Long = timeCodeIn.getTime()
        val time: Long = currentTime
        return Date(value + time + safeTrimIn)
    }

    fun currentTimeAbsoluteTime(): Long {
        val value: Long = timeCodeIn.getTime()
        val time: Long = currentTime
        return value + time + safeTrimIn
    }

    /**
     * Absolute links are first made relative. Only values from 1 to duration are applied, shifted
     * by safeTrimIn into an untrimmed seek: relative 30000 with trimIn 5000 and duration 60000
     * seeks to 35000. With no value, on-demand trimmed media starts at trimIn. Without a seek,
     * live streams go live. Returns true only when a seek was issued.
     */
    fun deepLinkApply(deepLinkData: DeepLinkData, keepPaused: Boolean = false): Boolean {
        var newPosition: Long? = null
        if (deepLinkData.value != null) {
            var deepLinkValue: Long = deepLinkData.value!!
            if (deepLinkData.type === DeepLinkType.absolute) {
                deepLinkValue = timeAbsoluteToRelative(deepLinkData.value!!)
            }
            if (1 <= deepLinkValue && deepLinkValue <= duration) {
                newPosition = safeTrimIn + deepLinkValue
            }
        } else if (safeTrimIn != 0L && streamingType == StreamingType.ON_DEMAND) {
            newPosition = safeTrimIn
        }
        if (newPosition != null) {

            // Registered before seeking so the seekEndNotify from seekToUntrimmed reaches it. On
            // that event it drops itself and any earlier safeToDraw observer, then waits for
            // drawing to be allowed before marking the video loaded.
            var seekEndDisposable: Disposable? = null
            var safeToDrawDisposable: Disposable? = null
            this.addDisposable(seekEnd().observe(this) {
                seekEndDisposable?.dispose()
                safeToDrawDisposable?.dispose()
                safeToDrawDisposable = safeToDraw().observe(this) { drawable ->
                    if (drawable) {
                        videoHasLoaded()
                    }
                }
                videoHasStarted(keepPaused)
            }.also { seekEndDisposable = it })
            Log.d("DeepLinkApply", "DeepLinkType: $newPosition, DeepLinkValue: ${deepLinkData.value}")
            seekToUntrimmed(newPosition)
            videoHasStarted(keepPaused)
            return true
        }

        if (streamingType !== StreamingType.ON_DEMAND) {
            goToLive()
        }
        videoHasStarted(keepPaused)
        videoHasLoaded()
        return false
    }

    /**
     * Subscriptions and monitor jobs are removed before the streams are disposed. In cast mode the
     * local stop is skipped, so the remote session is not paused, and both players are disposed
     * last.
     */
    override fun dispose() {
        super.dispose()
        currentPlayerUnsubscribe()
        positionMonitorJobs.forEach { it.cancel() }
        positionMonitorJobs = emptyList()
        initialDeepLink.clear()
        videoPlayed.dispose()
        videoPaused.dispose()
        videoStopped.dispose()
        streamingTypeChanged.dispose()
        currentTimeChange.dispose()
        durationChange.dispose()
        stateChanged.dispose()
        errorChanged.dispose()
        safeToDrawChanged.dispose()
        playRequest.dispose()
        pauseRequest.dispose()
        seekRequest.dispose()
        maxTimeReachChange.dispose()
        if (!chromecastMode) {
            stop()
        }
        basicPlayer.dispose()
        chromecastPlayer.dispose()
        disposed = true
    }

    /**
     * Wall-clock time applies only to limited DVR streams whose metadata has the wallclock
     * capability; all others use timeCodeIn plus position.
     */
    val absolutePosition: Date
        get() {
            if (isLineaDvr) {
                val metadata: VideoMetadataClean? = videoMetadata
                if (metadata != null) {
                    val capabilities = metadata.capabilities
                    if (capabilities != null && capabilities.wallclock) {
                        return wallClockTime
                    }
                }
            }
            return currentTimeAbsolute()
        }
    val audioBitrate: Long?
        get() = currentPlayer.audioBitrate

    @JvmName("audioTrackOf") fun getAudioTrack(): String? {
        return audioTrack
    }

    fun getAudioTrackSelectionMethod(): AudioSelectionMethod {
        return audioTrackSelectionMethod
    }

    @JvmName("basicPlayerOf") fun getBasicPlayer(): BasicExoPlayer {
        return basicPlayer
    }

    fun getCanPlay(): Boolean {
        return canPlay
    }

    @JvmName("ccTrackOf") fun getCcTrack(): String? {
        return ccTrack
    }

    fun getCcTrackSelectionMethod(): ClosedCaptionSelectionMethod {
        return ccTrackSelectionMethod
    }

    @JvmName("ccTracksChangeOf") fun getCcTracksChange(): EventStream<List<DivaTextTrack>> {
        return ccTracksChange
    }

    fun getChromecastConnecting(): Boolean {
        return chromecastConnecting
    }

    @JvmName("chromecastModeOf") fun getChromecastMode(): Boolean {
        return chromecastMode
    }

    @JvmName("chromecastPlayerOf") fun getChromecastPlayer(): ChromecastPlayer {
        return chromecastPlayer
    }

    /**
     * Read on every access, so changing chromecastMode changes the target of every later call.
     */
    val currentPlayer: BasicPlayer
        get() = if (chromecastMode) chromecastPlayer else basicPlayer

    /**
     * The local player is read directly through Media3's current position. The result is trimmed
     * and floored at 0: position 3000 with trimIn 5000 gives 0.
     */
    val currentTime: Long
        get() {
            var currentPosition: Long =
                if (currentPlayer is BasicExoPlayer) (currentPlayer as BasicExoPlayer).player.let {
                    it.getCurrentPosition()
                }
                else currentPlayer.currentTime
            return (currentPosition - safeTrimIn).coerceAtLeast(0)
        }

    @JvmName("currentTimeFlowOf") fun getCurrentTimeFlow(): DivaSharedFlowWrapper<Long> {
        return currentTimeFlow
    }

    val currentTimeUntrimmed: Long
        get() = currentPlayer.currentTime
    /**
     * Media3 reports an unknown duration as a negative value, which maps to 0 here. For example,
     * raw 100000 with trimIn 10000 and trimOut 70000 gives 60000; with trimOut left at
     * Long.MAX_VALUE it gives 90000.
     */
    val duration: Long
        get() {
            val duration: Long =
                if (currentPlayer is BasicExoPlayer) (currentPlayer as BasicExoPlayer).player.let {
                    it.getDuration()
                }
                else currentPlayer.duration
            if (duration < 0) return 0
            return minOf(trimOut - safeTrimIn, duration - safeTrimIn).coerceAtLeast(0)
        }

    @JvmName("durationChangeOf") fun getDurationChange(): EventStream<Long> {
        return durationChange
    }

    // The untrimmed duration and the end state in the call form the media analytics use.
    @JvmName("durationUntrimmedOf") fun getDurationUntrimmed(): Long = durationUntrimmed
    @JvmName("isEndedNow") fun isEnded(): Boolean = isEnded

    val durationUntrimmed: Long
        get() = currentPlayer.duration

    @JvmName("exoPlayerPlaybackRateOf") fun getExoPlayerPlaybackRate(): Float {
        return basicPlayer.player.getPlaybackRate()
    }

    @JvmName("maxTimeReachChangeOf") fun getMaxTimeReachChange(): EventStream<Long> {
        return maxTimeReachChange
    }

    fun getModalVideoMode(): Boolean {
        return modalVideoMode
    }

    @JvmName("mutedFlowOf") fun getMutedFlow(): DivaSharedFlowWrapper<Boolean> {
        return mutedFlow
    }

    fun getResumePlaybackAfterModalVideo(): Boolean {
        return resumePlaybackAfterModalVideo
    }

    @JvmName("safeToDrawChangedOf") fun getSafeToDrawChanged(): EventStream<Boolean> {
        return safeToDrawChanged
    }

    /**
     * The local player counts as ended at its end state or on reaching trimOut, but never during
     * an ad. For the cast player it is always true.
     */
    val isEnded: Boolean
        get() {
            if (currentPlayer is BasicExoPlayer) {
                val player: BasicExoPlayer = currentPlayer as BasicExoPlayer
                return ((player.isEnded || player.currentTime >= trimOut) && !modulesProvider.mobileAdvertisementModule.isAdPhase())
            }
            return true
        }

    /**
     * Requires a positive position and a positive threshold; with duration 60000 the threshold is
     * 59500.
     */
    fun hasEnded(): Boolean {
        val trimmedDuration: Long = duration - PLAYBACK_END_ERROR_MARGIN
        return isEnded && (currentTime > 0) && (trimmedDuration > 0) && (currentTime >= trimmedDuration)
    }

    val isLineaDvr: Boolean
        get() = videoMetadata?.dvrType === DvrType.limited

    fun getSeekEnd(): EventStream<Long> {
        return seekEnd
    }

    fun getSeekInhibited(): Boolean {
        return seekInhibited
    }

    fun getSeekToLiveOnResume(): Boolean? {
        return seekToLiveOnResume
    }

    val state: State
        get() = currentPlayer.state

    @JvmName("stateChangedOf") fun getStateChanged(): EventStream<ChangeEvents.StateChange<State, State>> {
        return stateChanged
    }

    @JvmName("stateToResumeOf") fun getStateToResume(): State? {
        return stateToResume
    }

    @JvmName("streamingTypeChangedOf") fun getStreamingTypeChanged(): EventStream<StreamingType> {
        return streamingTypeChanged
    }

    @JvmName("userCommandRequestedOf") fun getUserCommandRequested(): EventStream<PlayerAction> {
        return userCommandRequested
    }

    val videoBitrate: Long?
        get() = currentPlayer.videoBitrate

    @JvmName("videoLoadedOf") fun getVideoLoaded(): ObservableState<Boolean> {
        return videoLoaded
    }

    fun isBackground(): Boolean {
        return isBackground
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * Emits the trimmed live position and a play request, then seeks 1500 before the end, floored
     * at 0: duration 20000 seeks to 18500, and duration 1000 seeks to 0.
     */
    fun goToLive() {
        seekRequest.setValue(duration)
        playRequest.emitUnit()
        currentPlayer.seekToLive(Math.max(duration - GO_LIVE_ERROR_MARGIN, 0L))
    }

    fun goToLiveUserRequest() {
        userCommandRequested.setValue(PlayerAction.SeekAction(PlayerPosition(
            duration,
            timeToAbsolute(duration)
        )))
        userCommandRequested.setValue(PlayerAction.PlayAction)
        goToLive()
    }

    /**
     * Returns at once when a foreground service keeps playback. Otherwise it saves the state and
     * whether the stream was live-synced, and pauses the local player with isCCUpdate so isPlaying
     * keeps the intent.
     */
    fun goingToBackground(hasForegroundService: Boolean?, isSingleActivity: Boolean) {
        if (hasForegroundService!!) return

        stateToResume = state
        seekToLiveOnResume = streamingType == StreamingType.LIVE_SYNC
        if (!chromecastMode && !isSingleActivity) {
            pause(isHighlightUpdate = false, isCCUpdate = true)
        }
    }

    fun isTrimInEnabled(): Boolean {
        return trimIn > 0
    }

    /**
     * Updates the request and volume directly; neither restoreVolume nor the effective mute field
     * changes here.
     */
    fun mute(muteFlag: Boolean, trackAnalytics: Boolean = false
    ) {
        val volume: Float = if (muteFlag) 0.toFloat() else restoreVolume
        setMuteRequest(muteFlag)
        currentPlayer.setVolume(volume)
        if (trackAnalytics) {
            modulesProvider.analyticsDispatcher.trackVolumeChange(volume)
        }
    }

    /**
     * Effective mute is on when modal mode plays on the local player, or when the user asked to
     * mute. Modal mode in cast mode with no user request stays audible.
     */
    fun muteUpdate() {

        setMute(modalVideoMode && !chromecastMode || muteRequest)
    }

    fun newThumbnailPosition(): EventStream<Long?> {
        return newThumbnailPosition
    }

    /**
     * A saved bitrate is used as the starting bitrate plus one, so saved 2500 starts at 2501. A
     * stored 0 means nothing was saved, so the preference value is used.
     */
    fun receiveBitratePreferences(preferences: BitratePreferences?) {
        if (preferences == null) return

        basicPlayer.maxBitrateKbps = preferences.maxBitrateKbps
        basicPlayer.minBitrateKbps = preferences.minBitrateKbps
        if (preferences.useLastBitrateUsedAsStartingBitrate == true) {
            val savedBitrate: Int = modulesProvider.preferencesService.getInt("videoBitrate")
            basicPlayer.startingBitrateKbps =
                if (savedBitrate == 0) preferences.startingBitrateKbps else (savedBitrate + 1)
        } else {
            basicPlayer.startingBitrateKbps = preferences.startingBitrateKbps
        }
    }

    fun receiveRecommendationState(isRecommendationStarted: Boolean
    ) {
        chromecastPlayer.receiveRecommendationState(isRecommendationStarted)
    }

    /**
     * Missing metadata stops the local player. A reset flags a source change and hides drawing
     * until restart. When a reset also changes the source offset, maxTimeReach is shifted by the
     * change in timecode plus trim, so it keeps the same absolute moment: old sum 1000000, new
     * 1005000 and maxTimeReach 20000 give 15000.
     */
    fun receiveVideoMetadata(
        old: VideoMetadataExtended?,
        new: VideoMetadataExtended,
        reset: Boolean
    ) {
        if (new.videoMetadata == null) {
            (currentPlayer as? BasicExoPlayer)?.playerStop()
        }
        if (reset) {
            modulesProvider.highlightsModule.setWasUserSeekOrSourceChange(true)
            safeToDraw = false
        }
        videoMetadata = new.videoMetadata

        drmData = updateDRMData(drmData, new.preferredVideoSource)
        if (new.videoMetadata != null) {
            chromecastPlayer.receiveVideoMetadata(old?.videoMetadata, new.videoMetadata!!)
        }
        timeCodeIn = Date(new.timeCodeInWithOffset)
        if (old != null && reset && old.preferredVideoSource?.offset
            != new.preferredVideoSource?.offset
        ) {

            val oldTimeCodeIn: Long = old.timeCodeInWithOffset + old.triminWithOffset
            val newTimeCodeIn: Long = new.timeCodeInWithOffset + new.triminWithOffset
            setMaxTimeReach(maxTimeReach + oldTimeCodeIn - newTimeCodeIn, force = true)
        }
    }

    /**
     * A position before trimIn is moved to trimmed 0, which is trimIn.
     */
    fun refreshTrim() {
        if (currentTimeUntrimmed < safeTrimIn) {
            seekTo(0)
        }
    }

    fun reset() {
        endByTrimOut = false
        canPlay = true
    }

    fun restart(keepMaxTimeReach: Boolean = false) {
        currentPlayer.currentTime = 0
        if (!keepMaxTimeReach) {
            setMaxTimeReach(0, force = true)
        }
    }

    /**
     * While a cast connection forms, nothing is restored and stateToResume stays set. A stream
     * that was live-synced or untracked and not paused returns to live, or plays when seeks are
     * inhibited. Otherwise the position is re-seeked 1 ms ahead, then a paused stream stays paused
     * and local playback plays, unless it is single-activity, where it pauses.
     */
    fun resumedFromBackground(chromecastConnecting: Boolean, isSingleActivity: Boolean) {
        if (chromecastConnecting) return
        val wasPaused: Boolean = stateToResume == State.PAUSED
        stateToResume = null
        if (seekToLiveOnResume != false && !wasPaused) {
            if (!seekInhibited) {
                goToLive()
            } else {
                play()
            }
            muteUpdate()
        } else {
            if (currentPlayer.currentTime != 0L) {
                seekToUntrimmed(currentPlayer.currentTime + 1)
            }
            if (wasPaused) {
                pause(isHighlightUpdate = true)
            } else if (!chromecastMode) {
                if (isSingleActivity) {
                    pause(isHighlightUpdate = false)
                } else {
                    play()
                }
            }
        }
        seekToLiveOnResume = null
    }

    fun safeToDraw(): EventStream<Boolean> {
        return safeToDrawChanged
    }

    fun seekEnd(): EventStream<Long> {
        return seekEnd
    }

    fun seekEndNotify(position: Long) {
        seekEnd.setValue(position)
    }

    fun seekRequest(): EventStream<Long> {
        return seekRequest
    }

    /**
     * Seeks to a trimmed position, clamped to the playable range.
     */
    fun seekTo(trimmedPosition: Long) {
        var trimmedPosition: Long = trimmedPosition
        if (trimmedPosition < 0) trimmedPosition = 0
        // For example, duration 60000 and a request of 70000 give 59900; duration 50 gives 0.
        if (trimmedPosition >= duration) trimmedPosition =
            (duration - 100).coerceAtLeast(0)
        seekRequest.setValue(trimmedPosition)
        val untrimmedPosition: Long = safeTrimIn + trimmedPosition
        AppLogger.logDebug(
            "Seeking to " + untrimmedPosition + " of " + currentPlayer.duration + " (untrimmed values)"
        )
        seekToUntrimmed(untrimmedPosition)
        // A seek ends the trim-out state, so play() works again.
        if (endByTrimOut) {
            endByTrimOut = false
        }
    }

    /**
     * On-demand positions are absolute dates in milliseconds, converted to untrimmed positions. On
     * live streams the value is used as an untrimmed player position, and at or past the player's
     * duration it jumps to live. Only the live branch emits seekEnd.
     */
    fun seekToAbsolute(position: Long?) {
        if (position == null) return
        val metadata: VideoMetadataClean? = videoMetadata
        if (metadata != null && metadata.isLiveOnly()) return
        if (seekInhibited) return
        if (streamingType === StreamingType.ON_DEMAND) {
            val relativePosition: Long = timeAbsoluteToRelative(position)
            currentPlayer.seekTo(relativePosition + safeTrimIn)
        } else {
            if (position >= currentPlayer.duration) {
                goToLive()
            } else {
                currentPlayer.seekTo(position)
            }
            seekEndNotify(position)
        }
    }

    fun seekToDate(date: Date?, offset: Long?) {
        val offsetValue: Long = offset ?: 0L
        if (date == null) {
            AppLogger.logError("missing date")
            return
        }
        seekTo(timeAbsoluteToRelative(date.time + offsetValue))
    }

    fun seekToDateUserRequest(date: Date?, offset: Long?) {
        val offsetValue: Long = offset ?: 0L
        if (date == null) {
            AppLogger.logError("missing date")
            return
        }
        val untrimmedPosition: Long = timeAbsoluteToRelative(date.getTime() + offsetValue)
        userCommandRequested.setValue(PlayerAction.SeekAction(PlayerPosition(
            untrimmedPosition,
            Date(date.time + offsetValue)
        )))
        seekToDate(date, offsetValue)
    }

    fun seekToUntrimmed(untrimmedPosition: Long?) {
        if (untrimmedPosition == null) return
        val metadata: VideoMetadataClean? = videoMetadata
        if (metadata != null && metadata.isLiveOnly()) return
        if (seekInhibited) return
         // Outside highlight mode, a live target at or past the untrimmed end goes to the live
         // edge.
         if (streamingType !== StreamingType.ON_DEMAND && !modulesProvider.highlightsModule.isHighlightMode && untrimmedPosition >= currentPlayer.duration) {
             goToLive()
         } else {
             currentPlayer.seekTo(untrimmedPosition)
         }
        // Every seek that passes the guards emits seekEnd, which deepLinkApply waits on.
        seekEndNotify(untrimmedPosition)
    }

    @JvmName("audioTrackSet") fun setAudioTrack(value: String?
    ) {
        // Repeating the current value returns early.
        if (value == audioTrack) return
        currentPlayer.audioTrack = value ?: ""
        // When the selection is empty, the label of the local player's playing audio format is
        // adopted; an empty result is stored as null.
        if (currentPlayer.audioTrack.isEmpty()) {
            val player: BasicExoPlayer? = currentPlayer as? BasicExoPlayer
            if (player != null && player.player.player.audioFormat != null) {
                player.audioTrack = player.player.player.audioFormat?.label ?: ""
            }
        }
        audioTrack = currentPlayer.audioTrack.ifEmpty {
            null
        }
    }

    fun setAudioTrackSelectionMethod(value: AudioSelectionMethod
    ) {
        audioTrackSelectionMethod = value
        currentPlayer.audioTrackSelectionMethod = audioTrackSelectionMethod
    }

    fun setBackground(isBackground: Boolean
    ) {
        currentPlayer.isBackground = isBackground
        this.isBackground = isBackground
    }

    fun setCanPlay(canPlay: Boolean
    ) {
        this.canPlay = canPlay
    }

    @JvmName("ccTrackSet") fun setCcTrack(value: String?
    ) {
        ccTrack = value
        currentPlayer.ccTrackSelected = ccTrack ?: ""
    }

    fun setCcTrackSelectionMethod(value: ClosedCaptionSelectionMethod
    ) {
        ccTrackSelectionMethod = value
        currentPlayer.ccTrackSelectionMethod = ccTrackSelectionMethod
    }

    fun setChromecastConnecting(value: Boolean
    ) {
        chromecastConnecting = value
    }

    @JvmName("chromecastModeSet") fun setChromecastMode(value: Boolean
    ) {
        chromecastMode = value
    }

    var exoPlayerPlaybackRate: Float
        get() = basicPlayer.getPlaybackRate()
        set(value) = setExoPlayerPlaybackRate(value)

    @JvmName("exoPlayerPlaybackRateSet") fun setExoPlayerPlaybackRate(exoPlayerPlaybackRate: Float
    ) {
        basicPlayer.setPlaybackRate(exoPlayerPlaybackRate)
    }

    /**
     * Entering modal mode pauses only playing media that is not live-synced and not in a forming
     * cast connection, and marks it for resume. Leaving the mode resumes through play(), so its
     * gates still apply.
     */
    fun setModalVideoMode(value: Boolean
    ) {
        if (modalVideoMode == value) return
        modalVideoMode = value
        muteUpdate()
        if (value) {
            if (!chromecastConnecting && streamingType !== StreamingType.LIVE_SYNC && state == State.PLAYING) {
                resumePlaybackAfterModalVideo = true
                pause(isHighlightUpdate = false, isCCUpdate = false)
            }
        } else {
            if (resumePlaybackAfterModalVideo) {
                play()
                resumePlaybackAfterModalVideo = false
            }
        }
    }

    @JvmName("mutedFlowSet") fun setMutedFlow(value: DivaSharedFlowWrapper<Boolean>
    ) {
        this.mutedFlow = value
    }

    fun setPlaying(isPlaying: Boolean
    ) {
        this.isPlaying = isPlaying
    }

    fun setResumePlaybackAfterModalVideo(resumePlaybackAfterModalVideo: Boolean) {
        this.resumePlaybackAfterModalVideo = resumePlaybackAfterModalVideo
    }

    fun setSeekInhibited(seekInhibited: Boolean
    ) {
        this.seekInhibited = seekInhibited
    }

    fun setSeekToLiveOnResume(seekToLiveOnResume: Boolean?) {
        this.seekToLiveOnResume = seekToLiveOnResume
    }

    @JvmName("stateToResumeSet") fun setStateToResume(stateToResume: State?) {
        this.stateToResume = stateToResume
    }

    fun setTimeCodeIn(timeCodeIn: Date
    ) {
        this.timeCodeIn = timeCodeIn
    }

    /**
     * Sets trim in and trim out, in untrimmed milliseconds, and notifies the new duration and time
     * @param trimIn trimIn
     * @param trimOut trimOut
     */
    fun setTrim(trimIn: Long, trimOut: Long
    ) {
        this.trimIn = trimIn
        this.trimOut = trimOut
        // Re-emits duration and time computed with the new trim. setTrimIn and setTrimOut change
        // the values silently.
        durationChange.setValue(duration)
        currentTimeChange.setValue(currentTime)
    }

    fun setTrimIn(trimIn: Long
    ) {
        this.trimIn = trimIn
    }

    fun setTrimOut(trimOut: Long
    ) {
        this.trimOut = trimOut
    }

    /**
     * A zero volume counts as a mute request, but restoreVolume keeps the last positive level.
     */
    fun setVolume(volume: Float, trackAnalytics: Boolean = false
    ) {
        currentPlayer.setVolume(volume)
        setMuteRequest(volume == 0f)
        setRestoreVolume(volume)
        if (trackAnalytics) {
            modulesProvider.analyticsDispatcher.trackVolumeChange(volume)
        }
    }

    /**
     * Advertising is set up only when a VMAP URL is given and the player view exists; any skip
     * mode left from earlier is cleared first.
     */
    fun setUpAdvertisement(vmap: String?) {
        vmap?.let { vmapUrl ->
            modulesProvider.activityService.playerWrapper?.binding?.let {
                it.exoplayerView?.let { customExoPlayerView ->
                    modulesProvider.mobileAdvertisementModule.setEnabled(
                        vmapUrl,
                        customExoPlayerView
                    )
                    if (modulesProvider.mobileAdvertisementModule.inSkipMode()) {
                        modulesProvider.mobileAdvertisementModule.resetSkipMode()
                    }
                    basicPlayer.enableAd(modulesProvider.mobileAdvertisementModule)
                }
            }
        }
    }

    /**
     * Works in untrimmed positions and stops at trimIn: from 12000 with trimIn 10000, skipping
     * 5000 seeks to 10000.
     */
    fun skipBackward(ms: Long) {
        val targetPosition: Long = currentPlayer.currentTime - ms
        if (targetPosition - trimIn < 0) {
            currentPlayer.seekTo(trimIn)
        } else {
            currentPlayer.seekTo(targetPosition)
        }
    }

    /**
     * With a trimOut inside the media, skips stop at trimOut. With safeTrimOut 0 they stop at the
     * untrimmed end, duration plus safeTrimIn: trimIn 10000 and duration 60000 cap the skip at
     * 70000.
     */
    fun skipForward(ms: Long) {
        val offsetPosition: Long = currentPlayer.currentTime + ms
        if (safeTrimOut > 0) {
            if (offsetPosition >= safeTrimOut) {
                currentPlayer.seekTo(trimOut)
            } else {
                currentPlayer.seekTo(offsetPosition)
            }
        } else {
            if (offsetPosition >= duration + safeTrimIn) {
                currentPlayer.seekTo(duration + safeTrimIn)
            } else {
                currentPlayer.seekTo(offsetPosition)
            }
        }
    }

    /**
     * Drawing is disabled and the pause clears isPlaying before the player stops.
     */
    fun stop() {
        safeToDraw = (false)
        pause(isHighlightUpdate = false, isCCUpdate = false)
        currentPlayer.stop()
    }

    fun timeAbsoluteToRelative(absolutePosition: Long
    ): Long {
        // For example, timeCodeIn 1000000, safeTrimIn 5000 and an input of 1005000 give 0,
        // reported as 1, so deepLinkApply's range check starting at 1 accepts it.
        val relativePosition: Long = absolutePosition - timeCodeIn.time - safeTrimIn
        // a zero result is reported as 1
        return if (relativePosition == 0L) 1L else relativePosition
    }

    fun timeToAbsolute(trimmedPosition: Long
    ): Date {
        return Date(timeCodeIn.getTime() + trimmedPosition + safeTrimIn)
    }

    fun userPauseRequest() {
        userCommandRequested.setValue(PlayerAction.PauseAction)
        pause(isHighlightUpdate = false, isCCUpdate = false)
    }

    fun userPlayRequest() {
        userCommandRequested.setValue(PlayerAction.PlayAction)
        play()
    }

    fun videoDurationUpdated(): EventStream<Long> {
        return durationChange
    }

    fun videoError(): EventStream<DivaException?> {
        return errorChanged
    }

    /**
     * Before playback has started this does nothing, so loaded never precedes started.
     */
    fun videoHasLoaded() {
        if (!safeToDraw) return
        AppLogger.logDebug("Video has loaded")
        videoLoaded.emit(true)
    }

    /**
     * An error blocks it. It proceeds unless an ad is both in phase and loading, or always when
     * isAd is true.
     */
    fun videoHasStarted(isAd: Boolean = false) {
        if ((error != null)) {
            return
        }
        if (!modulesProvider.mobileAdvertisementModule.isAdPhase() || !modulesProvider.mobileAdvertisementModule.isAdLoading() || isAd) {

            AppLogger.logDebug("Video has started")
            safeToDraw = (true)
        }
    }

    fun videoModeChanged(): EventStream<StreamingType> {
        return streamingTypeChanged
    }

    fun videoTimeUpdated(): EventStream<Long> {
        return currentTimeChange
    }

    /**
     * All three margins are milliseconds compared against player positions and durations.
     */
    companion object {
        @JvmStatic
        val LIVE_MAX_OFFSET: Int = 40000
        val PLAYBACK_END_ERROR_MARGIN: Int = 500

        /**
         * Margin subtracted from the duration when seeking to the live edge.
         */
        val GO_LIVE_ERROR_MARGIN: Int = 1500
        /**
         * One manager is shared by every service instance. ACCEPT_ORIGINAL_SERVER accepts only
         * cookies whose domain matches the server that sent them.
         */
        private val DEFAULT_COOKIE_MANAGER: CookieManager

        init {
            DEFAULT_COOKIE_MANAGER = CookieManager()
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }

    /**
     * trimIn, or 0 when trimIn lies beyond the untrimmed duration.
     */
    val safeTrimIn: Long
        get() {
            // For example, trimIn 10000 with an untrimmed duration of 8000 gives 0, so positions
            // are then not trimmed at all.
            return if (trimIn > durationUntrimmed) 0 else trimIn
        }

    /**
     * trimOut, or 0 when trimOut lies beyond the untrimmed duration.
     */
    val safeTrimOut: Long
        get() {
            // With trimOut left at Long.MAX_VALUE this is always 0, which skipForward treats as no
            // trim-out.
            return if (trimOut > durationUntrimmed) 0 else trimOut
        }
}
