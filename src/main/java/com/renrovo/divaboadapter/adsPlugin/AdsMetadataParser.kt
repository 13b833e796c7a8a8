/*
 * Tracks SSAI ad metadata for a player and reports ad events to a media-analytics notifier as
 * playback crosses the time windows of ad breaks, ads and their events. Player callbacks for
 * metadata, duration, position, seek and state feed plain fields and three state flows. The init
 * block combines the live flag, the live-edge flag and the tracking URL flow to start the first
 * fetch. Each fetch runs through launchGetTrackingUrlJob, which calls the subclass's
 * fetchTrackingData and then refreshRequest, whose delayed job calls launchGetTrackingUrlJob
 * again. That forms a poll loop, which lifecycle, pause and loaded VOD data stop. Position updates
 * match cue points against trackingResponse, and firedEvents keeps an event from being reported
 * twice within a break.
 */
package com.renrovo.divaboadapter.adsPlugin

import ads.model.Event
import ads.model.TrackerResponse
import app.analytics4.AnalyticsEvent
import android.content.Context
import android.util.Log
import android.util.Range
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.mediaanalytics.MediaAnalyticsNotifier
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.plugins.adplugin.data.HttpUrlProvider
import com.renrovo.divacorelib.utils.ObservableState
import app.error3.VideoError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class AdsMetadataParser (
    httpTrackingUrlProvider: HttpUrlProvider = HttpUrlProvider(),
    var coroutineScope: CoroutineScope,
    var context: Context,
    var lifecycleOwner: LifecycleOwner?,
    open val settings: SsaiDomain) {

    var httpTrackingUrlProvider: HttpUrlProvider = httpTrackingUrlProvider

    /**
     * Plain copy of the live flag for synchronous checks; isContentLiveFlow carries the same value
     * to the combine in init, and null means metadata has not arrived yet.
     */
    var isContentLive: Boolean? = null
    var isContentLiveFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    /**
     * Stays null until onPlayerDurationChanged or a seek works out the live-edge status; live
     * content does not fetch before then.
     */
    private val isUserOnLiveEdgeFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val trackingUrlFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Keys built by eventKey for events already reported in the current break; cleared once the
     * position leaves every break.
     */
    private val firedEvents = mutableListOf<String>()
    var playerFormatState: ObservableState<PlayerFormat?> =
        ObservableState(coroutineScope, "playerAdditionalInfoFlow", null)

    var trackingUrl: String? = null
        set(value) {
            // only the first non-empty url is pushed to the tracking flow
            if (field.isNullOrEmpty()) {
                // Emission happens in a launched coroutine, so the setter returns before the flow
                // sees the new value.
                coroutineScope.launch {
                    trackingUrlFlow.emit(value)
                }
            }
            field = value
        }

    private val coroutineExceptionHandler = ErrorLoggingHandler()
    var trackingResponse: TrackerResponse? = null
    private var lastExecutionTimeMs: Long = 0L // Store last execution time
    /**
     * A null value means no poll is pending; onPlayerPositionChanged and onPlayerStateChanged test
     * for null before restarting.
     */
    var refreshJob: Job? = null
    private var retryJob: Job? = null
    var mediaAnalyticsNotifier: MediaAnalyticsNotifier? = null
    var currentPosition: PlayerPosition? = null
    var duration: PlayerPosition? = null
    private var lastPlaybackState: State? = null
    private var pendingEvent: Event? = null

    var isOnLiveEdge: Boolean? = null

    init {
        coroutineScope.launch(coroutineExceptionHandler) {
            // combine runs again whenever any of the three state flows changes, each starting from
            // null, so this reacts to the first usable combination and to every later change.
            combine(isContentLiveFlow, isUserOnLiveEdgeFlow, trackingUrlFlow) { isContentLive, isUserOnLiveEdge, trackingUrl ->
                val ableToRequestTrackingData = isContentLive != null && !trackingUrl.isNullOrEmpty()
                Log.d("AdsMetadataParser", "[AdsMetadataParserInit] isUserOnLiveEdge = $isUserOnLiveEdge, trackingUrl = $trackingUrl" +
                        " : ableToRequestTrackingData => $ableToRequestTrackingData")
                if (ableToRequestTrackingData) {
                    // VOD data that is already loaded needs no more requests, so the poll stops
                    // and cancel() ends this collecting coroutine, after which later flow changes
                    // are ignored.
                    if (isContentLive == false && trackingResponse != null) {
                        Log.d("AdsMetadataParser", "[AdsMetadataParserInit] cancelling job since content is vod and we should ignore seeking")
                        stopRefreshJob()
                        cancel()
                    } else if (isContentLive == false || (isContentLive == true && isUserOnLiveEdge != null)) {
                        launchGetTrackingUrlJob(trackingUrl = trackingUrl, isOnLiveEdge = isUserOnLiveEdge)
                    }
                }
            }.collect()
        }
    }

    abstract suspend fun fetchTrackingData(trackingUrl: String): Unit
    abstract fun positionTimeMs(position: PlayerPosition): Long

    /**
     * The defaults read the current fields, which is how the delayed poll in refreshRequest calls
     * it with no arguments.
     */
    private suspend fun launchGetTrackingUrlJob(
        trackingUrl: String? = this.trackingUrl,
        isOnLiveEdge: Boolean? = this.isOnLiveEdge,
        currentPosition: PlayerPosition? = this.currentPosition,
        forceRequestTrackingUrl: Boolean = false
    ) {

        val validTrackingUrl = trackingUrl?.takeIf { it.isNotEmpty() } ?: return
        // Without a position nothing is fetched, which is why onPlayerPositionChanged restarts the
        // poll on the first position.
        val validPosition = currentPosition ?: return

        // A null dataRange, meaning nothing has been loaded yet, always asks for a request.
        val shouldRequestMetadata = shouldRequestMetadata(validPosition, trackingResponse?.dataRange)
        // A seek forces a request even when the position is still inside the loaded range.
        if (!shouldRequestMetadata && forceRequestTrackingUrl.not()) {
            Log.d("AdsMetadataParser", "shouldRequestMetadata IS TRUE ADD forceRequestTrackingUrl IS ${forceRequestTrackingUrl.not()}")
            stopRefreshJob()
            return
        }

        Log.d("AdsMetadataParser", "forceRequestTrackingUrl = $forceRequestTrackingUrl, shouldRequestMetadata = $shouldRequestMetadata")

        val formattedUrl = buildTrackingUrl(validTrackingUrl, isOnLiveEdge, validPosition)

        fetchTrackingData(formattedUrl)

        // Scheduling the next poll after each fetch is what keeps polling running.
        refreshRequest(settings.refreshPeriodMs)
    }

    private fun launchEnterFullScreenJob() {
        fireEvent(Event(name = "enter_fullscreen"))
    }

    private fun launchExitFullScreenJob() {
        fireEvent(Event(name = "exit_fullscreen"))
    }

    fun onVideoError(videoError: VideoError? = null, videoMetadataClean: VideoMetadataClean? = null) {
        Log.d("AdsMetadataParser", "[onVideoError] error during playback")
        stopAllJobs()
    }

    /**
     * Returns true only when a delayed poll was scheduled. VOD polls only until its tracking data
     * has loaded, and live polls only while the lifecycle is at least STARTED and playback is not
     * paused.
     */
    open suspend fun refreshRequest(refreshTime: Long): Boolean {
        if (isContentLiveFlow.first() == false && trackingResponse != null) {
            // when we have metadata type non live and its data is loaded we should return false
            return false
        }
        Log.d("AdsMetadataParser", "[refreshRequest] lifecycleOwner = $lifecycleOwner")
        val lifecycle = lifecycleOwner?.lifecycle
        return if (lifecycle != null) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                && lastPlaybackState != State.PAUSED) {
                // Cancelling first leaves at most one pending poll.
                refreshJob?.cancel()
                refreshJob = coroutineScope.launch(coroutineExceptionHandler) {
                    Log.d("AdsMetadataParser", "[refreshRequest] ref = ${this@AdsMetadataParser}" +
                            " lifecycleOwner IS atLeast started  refreshTime = $refreshTime ")
                    // The scheduling time is recorded so restartRefreshJob can wait only for the
                    // rest of the period.
                    lastExecutionTimeMs = System.currentTimeMillis()
                    delay(refreshTime)
                    launchGetTrackingUrlJob()
                }
                true
            } else {
                when {
                    // A lifecycle below STARTED also cancels retryJob, while a pause only cancels
                    // the poll.
                    lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not() -> {
                        stopAllJobs()
                        Log.d("AdsMetadataParser", "[refreshRequest]  lifecycleOwner IS NOT atLeast started or  lastPlaybackState == State.PAUSED ")
                    }

                    lastPlaybackState == State.PAUSED -> {
                        stopRefreshJob()
                    }
                }
                false
            }
        } else {
            // Without a lifecycle owner no poll is ever scheduled.
            Log.e("AdsMetadataParser", "Error: The provided context does not implement the LifecycleOwner interface. Poller has been stopped.")
            false
        }
    }

    private fun restartRefreshJob() {
        Log.d("DebugOmEvent", "restarting refresh Job")
        coroutineScope.launch {
            // With refreshPeriodMs 10000 and the last poll scheduled 4000 ms ago, the wait is 6000
            // ms. After more than 10000 ms, or when lastExecutionTimeMs is still 0, it is clamped
            // to 0 and the request runs at once.
            val tempRestartingTime = maxOf((settings.refreshPeriodMs - (System.currentTimeMillis() - lastExecutionTimeMs)), 0L)
            Log.d("DebugOmEvent", "refresh Job")
            refreshRequest(tempRestartingTime) // Retry the request
        }
    }

    private fun markFired(key: String) {
        firedEvents.add(key)
    }
    private fun clearFired() {
        if (firedEvents.isNotEmpty()) {
            firedEvents.clear()
        }
    }
    private fun isFired(key: String) = firedEvents.contains(key)

    // true when time lies within [startTime - threshold, startTime + duration + threshold]
    private fun isWithinThreshold(time: Long, startTime: Long, duration: Long): Boolean {
        // With thresholdMs 500, startTime 10000 and duration 2000, times from 9500 through 12500
        // match.
        return time >= startTime - settings.thresholdMs && time <= settings.thresholdMs + (startTime + duration)
    }

    private fun fireEvent(event: Event) {
        Log.d("AdsMetadataParser", "[fireEvent] event ${event.name} ad.id = ${event.payload["id"]}")
        // Nothing is reported while no notifier is set.
        mediaAnalyticsNotifier?.let {
            with(AdEventType.Reporter) { it.reportEvent(event) }
        }
    }

    private fun eventKey(adId: String, eventName: String): String {
        // For ad id "ad7" and event "start" the key is "ad7_start".
        return adId + "_" + eventName
    }

    private fun shouldRequestMetadata(position: PlayerPosition, dataRange: Range<Long>?): Boolean {
        if (dataRange == null) {
            return true
        }
        val positionMs = positionTimeMs(position)
        // Example: with lookAhead 5000, an upper bound of 60000 and a position of 56000, 61000 >
        // 60000, so a request is needed.
        return if (isOnLiveEdge == true) {
            // on the live edge a new request is needed once the look-ahead passes the loaded range
            positionMs + settings.lookAhead > dataRange.upper
        } else {
            // Off the live edge, a request is needed only once the position leaves the loaded
            // range; Range.contains includes both bounds.
            !dataRange.contains(positionMs)
        }
    }

    private fun stopRefreshJob() {
        Log.d("AdsMetadataParser", "[stopRefreshJob] cancelling the job")
        refreshJob?.cancel()
        refreshJob = null
    }

    private fun processCuePointsBasedOnAvailableData(position: PlayerPosition) {
        // The position is measured from the response's availability start, and 0 is subtracted
        // when there is no response or no start time.
        val start = (position.absolutePosition.time - (trackingResponse?.dashAvailabilityStartTime?.time ?: 0L))

        // Matching narrows in three steps: breaks, then the ads of each break, then each ad's
        // events, all using the same threshold window.
        val stateBreaks = trackingResponse?.adBreaks?.filter {
            isWithinThreshold(start, it.startTime, it.duration)
        } ?: emptyList()

        if (stateBreaks.isNotEmpty()) {
            for (adBreak in stateBreaks) {
                val adEvents = adBreak.adBreakAds.filter {
                    isWithinThreshold(start, it.startTime, it.duration)
                }

                Log.d("DebugOmEvent","====> adEvent list size ${adEvents.size}")

                for (adEvent in adEvents) {
                    for (event in adEvent.events.orEmpty()) {
                        Log.d("DebugOmEvent", "3rd LOOP =========> PlayerPos [$start], Event = $event")
                        // The event payload may carry its duration as Long or Double. Any other
                        // type, or a missing entry, gives 0, so the window shrinks to startTimeMS
                        // ± thresholdMs.
                        val eventDuration = when (val duration = event.payload["duration"]) {
                            is Long -> duration
                            is Double -> duration.toLong()
                            else -> 0L
                        }
                        if (isWithinThreshold(start, event.startTimeMS, eventDuration)) {
                            val eventKey = eventKey(adEvent.id, event.name)
                            // The key is marked before the event is reported, so each ad and event
                            // pair is reported at most once until the list is cleared.
                            if (!isFired(eventKey)) {
                                markFired(eventKey)
                                fireEvent(event)
                            }
                        }
                    }
                }
            }
        } else {
            // Leaving every break resets the fired keys, so the same events can fire again if
            // playback comes back into a break.
            clearFired()
        }
    }

    private fun buildTrackingUrl(trackingUrl: String, isOnLiveEdge: Boolean?, currentPosition: PlayerPosition): String {
        // Only an explicit false adds the start query. For a position of 120000 ms this appends
        // "start=120000", while null or true returns the URL unchanged.
        return if (isOnLiveEdge == false)
            with(UriAppender) { trackingUrl.withAppendedQuery(START_QUERY + positionTimeMs(currentPosition)).toString() }
        else {
            trackingUrl
        }
    }

    fun onAnalyticsEvent(event: AnalyticsEvent) {
        // Other event types are ignored, and an entitlement error stops all polling just like a
        // playback error.
        when (event.type)
        {
            "entitlement_error" -> { onVideoError() }
            "exit_fullscreen" -> { launchExitFullScreenJob() }
            "enter_fullscreen" -> { launchEnterFullScreenJob() }
        }
    }

    fun onPlayerFormat(format: PlayerFormat) {
        playerFormatState.value = format
    }

    fun onPlayerActionRequest(action: PlayerAction)
    {
        if (action is PlayerAction.SeekAction) {
            // Only live content refetches on a seek; the new live-edge status and the seek
            // position are passed explicitly and the range check is bypassed. A VOD seek only
            // updates the position.
            coroutineScope.launch(coroutineExceptionHandler) {
                val isContentLive = isContentLiveFlow.first()
                val isUserOnLiveEdge = checkIfWeAreOnLiveEdge(action.position)
                if (isContentLive == true) {
                    launchGetTrackingUrlJob(
                        isOnLiveEdge = isUserOnLiveEdge,
                        currentPosition = action.position,
                        forceRequestTrackingUrl = true
                    )
                }
            }
            pendingEvent = null
            currentPosition = action.position
        }
    }

    fun onPlayerDurationChanged(duration: PlayerPosition) {
        // The live-edge check runs only while the status is unknown and the duration is positive.
        // Its result feeds the flow that unblocks the live branch of the combine in init.
        if (duration.relativePosition > 0L && isOnLiveEdge == null) {
            coroutineScope.launch {
                isUserOnLiveEdgeFlow.emit(checkIfWeAreOnLiveEdge())
            }
        }
        this.duration = duration
    }

    open fun onPlayerPositionChanged(position: PlayerPosition) {
        val previousPosition = currentPosition
        currentPosition = position
        // On the first position lastExecutionTimeMs is still 0, so restartRefreshJob requests
        // without delay.
        if(previousPosition == null)
        {
            // user started playback for first, call the request
            restartRefreshJob()
        }
        val dataRange = trackingResponse?.dataRange
        // For live content with loaded data and no poll pending, a position outside what
        // shouldRequestMetadata accepts restarts polling.
        if (isContentLive == true && dataRange != null && refreshJob == null
            && shouldRequestMetadata(position, dataRange)) {
            restartRefreshJob()
        }
        processCuePointsBasedOnAvailableData(position)
    }

    fun onPlayerStateChanged(state: State) {
        lastPlaybackState = state
        Log.d("AdsMetadataParser", "onPlayerStateChanged state = $state \"refreshJob ${refreshJob} " +
                "lastExecutionTimeMs ${lastExecutionTimeMs} isContentLiveFlow.value = ${isContentLiveFlow.value}")
        when (state) {
            State.PAUSED -> {
                stopRefreshJob()
            }
            State.PLAYING -> {
                // Resuming applies only to live content that has been polled before and has no
                // poll pending; VOD is not restarted here.
                if (isContentLiveFlow.value == true){
                    if(refreshJob == null
                        && lastExecutionTimeMs > 0L) {
                        restartRefreshJob()
                    }
                }
            }
            else -> {}
        }

    }

    fun onPlayerVisibilityChanged(isVisible: Boolean) {}

    fun onVideoMetadataReceived(videoMetadataClean: VideoMetadataClean?, eitherKoVideoMetadataClean: VideoMetadataClean?, ) {
        // Live only when the second metadata's asset state is live. Null metadata gives false
        // rather than null, so content counts as known.
        isContentLive = eitherKoVideoMetadataClean?.assetState == AssetState.live
        coroutineScope.launch {
            Log.d("DebugOmEvent","ON CONTENT LIVE: ${isContentLiveFlow.value}" )
            isContentLiveFlow.emit(isContentLive)
        }
    }

    fun onVolumeChanged(volume: Float) {
        fireEvent(event = Event(
                name = AdEventType.VolumeChangeType.name,
                payload = mapOf(AdEventType.VolumeChangeType.name to volume)))
    }

    /**
     * Example: with duration 3600000 ms, position 3590000 ms and liveEdgeThresholdMs 15000, the
     * offset 10000 is within the limit, so the result is true. VOD always gives false.
     */
    suspend fun checkIfWeAreOnLiveEdge(position: PlayerPosition? = currentPosition): Boolean? {
        val duration = duration
        if (duration != null && position != null) {
            val isContentLive = isContentLiveFlow.first()
            if (isContentLive != null) {
                Log.d("AdsMetadataParser", "liveOffset = ${positionTimeMs(duration) - positionTimeMs(position)}")
                isOnLiveEdge = isContentLive &&
                        positionTimeMs(duration) - positionTimeMs(position) <= settings.liveEdgeThresholdMs
            }
        }
        Log.d("AdsMetadataParser", "[onPlayerDurationChanged] duration = ${this.duration}, position =$position isOnLiveEdge = $isOnLiveEdge")
        // When duration, position or the live flag is missing, the value computed last time is
        // returned unchanged.
        return isOnLiveEdge
    }

    /**
     * Open so subclasses can add their own cleanup; it cancels both the retry job and the poll.
     */
    open fun stopAllJobs() {
        retryJob?.cancel()
        retryJob = null
        stopRefreshJob()
    }

    companion object {
        private const val START_QUERY = "start="
    }
}
