/*
 * Wraps a DivaExoPlayer behind the BasicPlayer contract. Player callbacks, media-source load
 * events and polling-timer ticks are turned into observable properties (state, time, duration,
 * error, bitrates, frame rate, caption tracks), and each of these emits its event only when its
 * value changes. openUrl or preparePlayer builds a MediaSource through getMediaSource and prepares
 * the player in its callback. Until that callback has stored the source, seekTo and seekToLive do
 * nothing. An optional AdvertisementModule pauses time polling during ad phases and drives a skip
 * cycle that reopens the stream. dispose tears down the timer, the listeners, the player and the
 * events before the base class.
 */
package com.renrovo.divamobilelib.services

import app.analytics4.PlayerAnalytics
import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import com.renrovo.divacorelib.models.AudioSelectionMethod
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.player.DivaTextTrack
import com.renrovo.divacorelib.player.ExoPlayerSourceProvider
import com.renrovo.divacorelib.player.PlayerTrackSelector
import com.renrovo.divamobilelib.events.EventStream as Event
import com.renrovo.divamobilelib.ui.CustomExoplayerView
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.renrovo.divamobilelib.utils.PollingTimer
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.renrovo.divacorelib.domain.advertisement.AdvertisementModule
import com.renrovo.divacorelib.domain.advertisement.SkipState
import androidx.media3.exoplayer.drm.DrmSession
import app.error3.BaseDataException
import app.error3.DrmDataException
import app.error3.ErrorDataException
import app.error3.NetworkError
import app.defaults.StreamFormat
import kotlinx.coroutines.CoroutineScope
import app.logging4.AppLogger
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.common.text.CueGroup
import java.io.IOException
import kotlin.math.max
import kotlin.properties.Delegates

/**
 * isLive is a lambda, so liveness is read again on each tick and on each openUrl rather than fixed
 * at construction.
 */
class BasicExoPlayer(private val context: Context, scope: CoroutineScope, private val divaSetting: SettingClean, analyticDispatcher: PlayerAnalytics, private val isLive: () -> Boolean) :
    ExoPlayerSourceProvider(context, scope, divaSetting), BasicPlayer, Player.Listener, MetadataOutput {

    /**
     * Each tick refreshes currentTime and duration; the timer is started on STATE_READY and
     * stopped on buffering or on a stopped state.
     */
    val pollingTimer = PollingTimer(250)
    val player: DivaExoPlayer
    private var mediaSource: MediaSource? = null
    /**
     * One fan-out listener is passed to every getMediaSource call; init registers this instance on
     * it, which routes load events into onLoadCompleted and onLoadError.
     */
    private var mediaSourceEventListener = MediaSourceEventListenerBase()

    override var videoBitrate: Long? = null
    override var audioBitrate: Long? = null
    /**
     * currentVideoBitrate and currentAudioBitrate hold the last emitted values, so repeated loads
     * at the same bitrate raise no event.
     */
    private var currentVideoBitrate: Long? = null
    private var currentAudioBitrate: Long? = null
    override var framerate: Float? = null
    private var currentFrameRate: Float? = null
    /**
     * Set by saveCurrentPlayerTime and consumed once by restorePastPlayerTime.
     */
    private var currentTimeStored: Long? = null

    /**
     * Becomes true when a non-ready, non-buffering state arrives with playWhenReady outside an ad
     * phase; during an ad phase such a state with playWhenReady resets it to false.
     */
    var isEnded: Boolean = false
        private set

    /**
     * Every assignment is logged, but stateChanged fires only when the new state differs from the
     * old one.
     */
    override var state by Delegates.observable(State.NULL) { _, old, new ->
        AppLogger.logDebug("$old => $new")
        if (old != new) stateChanged.setValue(ChangeEvents.StateChange(old, new))
    }
    override val stateChanged = Event<ChangeEvents.StateChange<State, State>>()
    override val volumeChanged = Event<Float>()
    override val volume: Float get() = player.getVolume()

    /**
     * Polling at an unchanged position emits nothing, because only differing values reach
     * currentTimeChanged.
     */
    override var currentTime by Delegates.observable(0L) { _, old, new ->
        if (old != new) currentTimeChanged.setValue(new)
    }
    override val currentTimeChanged = Event<Long>()
    override var duration by Delegates.observable(0L) { _, old, new ->
        if (old != new) durationChanged.setValue(new)
    }
    override val durationChanged = Event<Long>()
    override var error by Delegates.observable<BaseDataException?>(null) { _, old, new ->
        if (old != new) errorChanged.setValue(new)
    }
    override val errorChanged = Event<BaseDataException?>()

    /**
     * The field keeps the requested id only if the track selector accepts it, otherwise it becomes
     * empty; for example, setting "en" when selectTrack returns false stores "".
     */
    override var audioTrack: String = ""
        set(value) {
            val result = getTrackSelector().selectTrack(value, C.TRACK_TYPE_AUDIO)
            field = if (result) value else ""
        }
    override var audioTrackSelectionMethod: AudioSelectionMethod = AudioSelectionMethod.title

    override var ccTracks by Delegates.observable(listOf<DivaTextTrack>()) { _, old, new ->
        if (old != new) ccTracksChange.setValue(new)
    }
    override val ccTracksChange = Event<List<DivaTextTrack>>()

    /**
     * Only when the value equals DivaTextTrack.empty.id is it mapped to the language of the
     * caption track with that id, falling back to the value itself. Any other value goes to the
     * delegate unchanged, and the field always stores the raw value.
     */
    override var ccTrackSelected: String = ""
        set(value) {
            val languageName = if (value == DivaTextTrack.empty.id) {
                this.ccTracks.find { it.id == value }?.language ?: value
            } else value

            this.player.closedCaptionDelegate.selectTrack(languageName, getTrackSelector())
            field = value
        }

    override var ccTrackSelectionMethod: ClosedCaptionSelectionMethod = ClosedCaptionSelectionMethod.title

    /**
     * Limits are in kbps and are applied only in openUrl, multiplied by 1000; for example, 2500
     * becomes 2,500,000 bps. Values below 0 are ignored.
     */
    override var maxBitrateKbps: Int? = null
    override var minBitrateKbps: Int? = null
    override var startingBitrateKbps: Int? = null
    /**
     * play() proceeds only when this is exactly false, so null blocks playback as well.
     */
    override var isBackground: Boolean? = false
    override val framerateChanged = Event<Float>()
    override val videoBitrateChanged = Event<Long>()
    override val audioBitrateChanged = Event<Long>()
    val metadataEvent = Event<Metadata>()

    override fun getContext(): Context {
        return this.context
    }

    private var dataSourceFactory: androidx.media3.datasource.DataSource.Factory? = null
    private var advModule: AdvertisementModule? = null

    /**
     * The loader is set first; initAdvertisement runs only when both the collection URL and the ad
     * view are non-null, and the loader is then bound to the underlying player. resumeAd calls
     * this again.
     */
    fun enableAd(advModule: AdvertisementModule) {
        this.advModule = advModule
        setImaAdsLoader(advModule.imaAdsLoader)
        advModule.adCollectionUrl?.let { url ->
            advModule.advView?.let { url1 -> initAdvertisement(url, url1) }
        }
        this.advModule?.imaAdsLoader?.setPlayer(player.get())
    }

    // Progress reported to IMA: not ready during an ad or before a duration is known.
    val contentProgressProvider = ContentProgressProvider {
        if (advModule?.isAdPhase() == true || duration <= 0L) VideoProgressUpdate.VIDEO_TIME_NOT_READY else VideoProgressUpdate(currentTime, duration)
    }

    /**
     * DivaExoPlayer is given this instance at construction, so this class's listener callbacks
     * depend on the player existing before anything else here.
     */
    init {
        player = DivaExoPlayer(context, this, divaSetting, analyticDispatcher)
        // Ticks are ignored during an ad phase so that ad positions never overwrite content time.
        // A negative position is clamped to 0. Duration is reduced by the live backoff and floored
        // at 0, and a negative duration becomes 0; for example, 60000 with a backoff of 10000
        // gives 50000, and with 70000 gives 0.
        pollingTimer.tick.subscribe(this) {
            if (this.advModule?.isAdPhase() == true) return@subscribe
            currentTime = if (this.player.getCurrentPosition() < 0) 0 else this.player.getCurrentPosition()
            duration = if (this.player.getDuration() >= 0) max(this.player.getDuration() - (getLiveBackoff(isLive())), 0L) else 0
        }

        mediaSourceEventListener.addListener(this)
    }

    /**
     * Acts only in skip mode. The position is captured before openUrl rebuilds the source, and the
     * seek back is posted on the main handler with a delay of 1000. getFormat()!! requires an
     * earlier openUrl, which sets the format.
     */
    fun resumeAd() {
        if (advModule?.inSkipMode() == true) {
            advModule?.resetSkipMode()
            val currentTime = player.getCurrentPosition()
            enableAd(advModule!!)
            openUrl(getUri().toString(), getFormat()!!)
            getMainHandler().postDelayed({ seekTo(currentTime) }, 1000)
        }
    }
    /**
     * Does nothing without an ad module; the skip cycle completes when SkipEnd reaches resumeAd.
     */
    fun pauseAd() {
        advModule?.fireSkipMode()
    }

    /**
     * The error is cleared first, so a new source does not inherit the previous failure. The
     * format is set before the source is built, which lets resumeAd read it back later.
     */
    override fun openUrl(url: String, format: StreamFormat) {
        AppLogger.logDebug("BasicExoPlayer -> openUrl $url")
        error = null
        setFormat(format)
        // Each skip state from the ad module is handled on the main handler: SkipStart goes to
        // pauseAd and SkipEnd to resumeAd.
        advModule?.skipMode?.let { emitter ->
            emitter.collect { value ->
                getMainHandler().post {
                    when (value) {
                        SkipState.SkipStart -> pauseAd()
                        SkipState.SkipEnd -> resumeAd()
                        else -> {}
                    }
                }

            }
        }
        val uri = Uri.parse(url)
        getMediaSource(uri, format, isLive(), mediaSourceEventListener) { mediaSource ->
            this.mediaSource = mediaSource
            // Bitrate limits are written into the track selector before prepare, so the first
            // selection already respects them.
            maxBitrateKbps?.let {
                if (it > -1) getTrackSelector().setParameters(getTrackSelector().buildUponParameters().setMaxVideoBitrate(it * 1000))
            }
            minBitrateKbps?.let {
                if (it > -1) getTrackSelector().setParameters(getTrackSelector().buildUponParameters().setMinVideoBitrate(it * 1000))
            }
            startingBitrateKbps?.let {
                if (it > -1) getTrackSelector().startingBitrate = it * 1000
            }
            this.player.prepare(mediaSource)
        }
    }

    /**
     * Same flow as openUrl, but liveness is passed in directly and no bitrate limits, error reset
     * or ad handling are applied.
     */
    override fun preparePlayer(uri: Uri, format: StreamFormat, isLive: Boolean) {
        getMediaSource(uri, format, isLive, mediaSourceEventListener) { mediaSource ->
            this.mediaSource = mediaSource
            this.player.prepare(mediaSource)
        }
    }

    /**
     * Runs when the ad collection URL is null or empty, and also when no ad module was enabled.
     */
    fun disableAd() {
        if (advModule?.adCollectionUrl.isNullOrEmpty()) {
            (getAdPlaybackContainer() as? CustomExoplayerView)?.removeNonPlayerViews()
            disableAdvertisement()
        }
    }

    /**
     * The listener is detached from the media source before it is cleared, and the player is
     * released before the state and time events are disposed and super.dispose() runs.
     */
    override fun dispose() {
        pollingTimer.dispose()
        videoBitrateChanged.dispose()
        audioBitrateChanged.dispose()
        framerateChanged.dispose()
        metadataEvent.dispose()
        videoBitrate = null
        audioBitrate = null
        currentVideoBitrate = null
        currentAudioBitrate = null
        framerate = null
        currentFrameRate = null
        mediaSource?.removeEventListener(mediaSourceEventListener)
        mediaSourceEventListener.dispose()
        pollingTimer.tick.unsubscribe(this)
        mediaSource = null
        dataSourceFactory = null
        player.dispose()
        listOf(stateChanged, currentTimeChanged, durationChanged, errorChanged, ccTracksChange, volumeChanged).forEach { it.dispose() }
        super.dispose()
    }






















    /**
     * Only the stored source is cleared, so seekTo, seekToLive and prepare become no-ops until a
     * new source arrives.
     */
    override fun stop() {
        mediaSource = null
    }

    /**
     * Cues are dropped while no caption track is selected.
     */
    override fun onCues(cueGroup: CueGroup) {
        if (ccTrackSelected.isEmpty()) return
        player.closedCaptionDelegate.notifyCues(cueGroup)
    }

    /**
     * Loads without a track format are ignored.
     */
    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val mediaSourceFormat = mediaLoadData.trackFormat
        if (mediaSourceFormat == null) {
            return
        }

        // The frame rate is emitted when it is positive and differs from the last emitted one.
        // This is checked before the bitrate guard, so a load without a bitrate can still update
        // it.
        val frameRate = mediaSourceFormat.frameRate
        if (frameRate > 0.0F && this.currentFrameRate != frameRate) {
            this.currentFrameRate = frameRate
            framerateChanged.setValue(frameRate)
        }
        val bitrate = mediaSourceFormat.bitrate
        if (bitrate <= 0) {
            return
        }

        // Unknown and default track types are counted as video. For example, a video load at
        // 3000000 sets videoBitrate and emits once, and a later load at the same rate emits
        // nothing.
        when (mediaLoadData.trackType) {
            C.TRACK_TYPE_UNKNOWN, C.TRACK_TYPE_DEFAULT -> videoBitrate = bitrate.toLong()
            C.TRACK_TYPE_AUDIO -> audioBitrate = bitrate.toLong()
            C.TRACK_TYPE_VIDEO -> videoBitrate = bitrate.toLong()
            else -> {}
        }
        if (this.currentVideoBitrate != videoBitrate) {
            this.currentVideoBitrate = videoBitrate
            videoBitrateChanged.setValue(videoBitrate!!)
        }
        if (this.currentAudioBitrate != audioBitrate) {
            this.currentAudioBitrate = audioBitrate
            audioBitrateChanged.setValue(audioBitrate!!)
        }
    }

    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        // Only HTTP failures of loads without a track format are recorded, and only when no error
        // is set yet, so the first error wins.
        if (error is androidx.media3.datasource.HttpDataSource.HttpDataSourceException && mediaLoadData.trackFormat == null && this.error == null) this.error = ErrorDataException(error, NetworkError("").buildSecondaryError())
    }

    fun getMediaSourceEventListener(): MediaSourceEventListenerBase {
        return mediaSourceEventListener
    }

    /**
     * Also fed by onTracksChanged with metadata embedded in track formats.
     */
    override fun onMetadata(metadata: Metadata) {
        metadataEvent.setValue(metadata)
    }

    @JvmName("metadataEventOf") fun getMetadataEvent(): Event<Metadata> {
        return metadataEvent
    }

    /**
     * With the behind-live-window setting on, that failure re-prepares the stored source and
     * records no error. Otherwise an existing error is kept.
     */
    override fun onPlayerError(error: PlaybackException) {
        print(error.message)
        if (divaSetting.androidPlayerConfiguration.behindWindowJumptolive == true && error.cause is BehindLiveWindowException) {
            // Fell behind the live window: prepare the source again.
            prepare()
            return
        }

        if (this.error != null) return

        val pe: BaseDataException
        // DRM session failures reset the DRM callback and produce a DrmDataException built from
        // the primary error; all other failures produce an ErrorDataException built from the
        // secondary error.
        if (error.cause is DrmSession.DrmSessionException) {
            resetDrmCallback()
            pe = DrmDataException(error, NetworkError("").buildPrimaryError())
        } else {
            pe = ErrorDataException(error, NetworkError("").buildSecondaryError())
        }
        this.error = pe
    }

    /**
     * READY starts polling and clears any error, giving PLAYING or PAUSED depending on
     * playWhenReady. BUFFERING stops polling. Any other state is reported as PLAYING during an ad
     * phase and as STOPPED otherwise.
     */
    @Synchronized
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        AppLogger.logDebug(getExoStateString(playbackState))
        AppLogger.logDebug("PlayerClock: ${player.get().clock.currentTimeMillis()}")
        var newState: State
        when (playbackState) {
            Player.STATE_READY -> {
                pollingTimer.start()

                if (!playWhenReady) {
                    error = null
                    newState = State.PAUSED
                } else {
                    error = null
                    newState = State.PLAYING
                }
            }
            Player.STATE_BUFFERING -> {
                newState = State.BUFFERING
                pollingTimer.stop()
            }
            else -> {
                if (advModule?.isAdPhase() == true) {
                    if(playWhenReady) isEnded = false
                    newState = State.PLAYING
                } else {
                    if (playWhenReady) isEnded = true
                    pollingTimer.stop()
                    newState = State.STOPPED
                }

            }
        }

        state = newState
    }

    override fun onRenderedFirstFrame() {}

    /**
     * An empty track list leaves ccTracks unchanged. Otherwise the formats of every group are
     * gathered, their metadata is forwarded, and the caption tracks are rebuilt from them.
     */
    override fun onTracksChanged(tracks: Tracks) {
        if (tracks.groups.size <= 0) return
        val groups = (0 until tracks.groups.size).map { index -> tracks.groups[index] }

        val allFormats = mutableListOf<Format>()

        groups.forEach { group ->
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                format.metadata?.let {
                    onMetadata(it)
                }
                allFormats.add(format)
            }
        }

        ccTracks = DivaTextTrack.findCaptionTracks(allFormats, ccTrackSelectionMethod)
    }

    private fun getExoStateString(playbackState: Int): String {
        return when (playbackState) {
            Player.STATE_BUFFERING -> "STATE_BUFFERING"
            Player.STATE_ENDED -> "STATE_ENDED"
            Player.STATE_IDLE -> "STATE_IDLE"
            Player.STATE_READY -> "STATE_READY"
            else -> "STATE_UNKNOWN"
        }
    }

    override fun onVolumeChanged(volume: Float) {
        volumeChanged.setValue(volume)
    }

    override fun pause() {
        player.pause()
    }

    /**
     * Requests made while in the background are dropped and are not queued.
     */
    override fun play() {
        if (isBackground == false) player.play()
    }

    @JvmName("playerOf") fun getPlayer(): DivaExoPlayer = player
    fun getPlaybackRate(): Float = player.getPlaybackRate()
    @JvmName("pollingTimerOf") fun getPollingTimer(): PollingTimer = pollingTimer

    fun getTrackSelector(): PlayerTrackSelector = player.trackSelector
    fun playerStop() {
        player.get().stop()
    }

    /**
     * Re-prepares the last stored source; this is used to recover from falling behind the live
     * window.
     */
    fun prepare() {
        mediaSource?.let { player.prepare(it) }
    }

    /**
     * Only the stored value is written back into currentTime, which emits a change; the player
     * position is not moved, and the next tick overwrites it.
     */
    fun restorePastPlayerTime() {
        currentTimeStored?.let {
            currentTime = it
            currentTimeStored = null
        }
    }

    fun saveCurrentPlayerTime() {
        currentTimeStored = currentTime
    }

    /**
     * Does nothing until a media source has been stored by openUrl or preparePlayer.
     */
    override fun seekTo(position: Long) {
        if (mediaSource == null) return
        player.seekTo(position)
    }

    /**
     * The position is handed to goToLivePoint, guarded in the same way as seekTo.
     */
    override fun seekToLive(position: Long) {
        if (mediaSource == null) return
        player.goToLivePoint(position)
    }








    fun setPlaybackRate(rate: Float) {
        player.setPlaybackRate(rate)
    }


    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    /**
     * Forwards each MediaSourceEventListener callback to the registered listeners in the order
     * they were added. Adding the same listener twice delivers each event twice, and
     * removeListener removes one occurrence.
     */
    class MediaSourceEventListenerBase : MediaSourceEventListener {
        private var listeners = mutableListOf<MediaSourceEventListener>()

        override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
            listeners.forEach {
                it.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
            }
        }

        override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            listeners.forEach {
                it.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
            }
        }

        override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            listeners.forEach {
                it.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
            }
        }

        override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
            listeners.forEach {
                it.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled)
            }
        }

        override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            listeners.forEach {
                it.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
            }
        }

        override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) {
            listeners.forEach {
                it.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData)
            }
        }

        fun addListener(listener: MediaSourceEventListener) {
            listeners.add(listener)
        }

        fun removeListener(listener: MediaSourceEventListener) {
            listeners.remove(listener)
        }

        /**
         * After this, events still arriving from a source are forwarded to nobody.
         */
        internal fun dispose() {
            listeners.clear()
        }
    }

}
