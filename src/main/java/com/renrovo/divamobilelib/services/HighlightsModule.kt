/*
 * Turns the push service's play-by-play feed into highlight reels and steers the media player
 * through them. Items are filtered by time window and per-type filters into a four-list
 * collection, which is published on replaying flows together with an availability flag and a
 * promotion alert flag. Selecting a list switches highlight mode on and seeks through the
 * observable requestSeek. A player time listener then moves to the next or first event, or back to
 * the full match, when playback leaves the segments. The live state and position from before entry
 * are captured once and used by requestFullMatch to pick where to return.
 */
package com.renrovo.divamobilelib.services

import androidx.lifecycle.lifecycleScope
import app.defaults.StreamingType
import app.highlights.HighlightSegment
import app.highlights.HighlightsCollection
import app.highlights.HighlightsList
import app.highlights.HighlightsType
import com.renrovo.divacorelib.models.HighlightsClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divacorelib.utils.DurationUtils
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

/**
 * Every player, push, ad, analytics and UI dependency is reached through modulesProvider, and
 * highlights supplies the per-type filter lists read in updateHighlightsData.
 */
class HighlightsModule(
    private val modulesProvider: ServiceLocator,
    private var highlights: HighlightsClean
) : DivaService() {

    private val _highlightsAvailableFlow = MutableStateFlow(false)
    /**
     * With a replay of one, replayCache.lastOrNull() doubles as the current shown or hidden state
     * of the promotion, read by evaluateNewCollection, handlePromotionDismissal and
     * onUserInteraction.
     */
    private val _highlightsAlertFlow = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * The replayed last value is treated as the current collection by evaluateNewCollection,
     * goToNextEvent and requestFullMatch.
     */
    private val _highlightsFlow = MutableSharedFlow<HighlightsCollection?>(replay = 1)
    /**
     * A non-null value is what isHighlightMode() tests, so setting or clearing it switches
     * highlight mode on or off.
     */
    private val _selectedHighlightFlow = MutableStateFlow<HighlightsList?>(null)
    private val _currentHighlightItemFlow = MutableStateFlow<PlayByPlay?>(null)

    val highlightsAvailableFlow = _highlightsAvailableFlow.asStateFlow()
    val highlightsAlertFlow = _highlightsAlertFlow.asSharedFlow()
    val highlightsFlow = _highlightsFlow.asSharedFlow()
    val selectedHighlightFlow = _selectedHighlightFlow.asStateFlow()
    val currentHighlightItemFlow = _currentHighlightItemFlow.asStateFlow()

    /**
     * These three hold the player state from just before highlight mode was first entered;
     * requestFullMatch and dispose reset them to null and -1.
     */
    private var wasLive: Boolean? = null
    private var wasLivePoint: Boolean? = null
    private var preHLPosition = -1L
    /**
     * Set before each programmatic seek so the time listener ignores the next time update instead
     * of treating the jump as leaving a highlight; that listener clears it again.
     */
    var wasUserSeekOrSourceChange: Boolean = false
    /**
     * The explicit setter gets another JVM name because the property's generated setter already
     * occupies setWasUserSeekOrSourceChange.
     */
    @JvmName("wasUserSeekOrSourceChangeSet") fun setWasUserSeekOrSourceChange(value: Boolean) { wasUserSeekOrSourceChange = value }
    var isLandscapeHighlightVisible = false
    /**
     * Becomes true after a collection is displayed and is recomputed on each metadata change;
     * while true, a changed collection does not raise the promotion again.
     */
    private var sameEventId = false
    /**
     * Sizes of the last built lists. A collection is rebuilt only when one of these changes, so a
     * refresh with equal sizes but different items is not republished.
     */
    private var liveHighlightsCount: Int = 0
    private var shortHighlightsCount: Int = 0
    private var mediumHighlightsCount: Int = 0
    private var longHighlightsCount: Int = 0
    /**
     * Stored by highlightsCheck and run by continuationInvoke once highlight mode has segments;
     * evaluateNewCollection clears it after each attempt.
     */
    private var continuation: () -> Unit = {}
    /**
     * Makes trackHighlightsPromotionHidden fire at most once for each time the promotion is shown.
     */
    private var closeTracked = false

    /**
     * Every non-null assignment triggers a seek, even if the value is unchanged; assigning null
     * seeks nothing. The time listener also reads the value as the start of the current highlight.
     */
    private var requestSeek: Long? by Delegates.observable<Long?>(null) { _, _, newValue ->
        val newSeek = newValue?: return@observable

        if (newSeek == -1L) { // newValue == -1 because is the value for LIVE
            modulesProvider.mediaPlayerService.goToLive()
        } else {
            // In highlight mode the value is offset by safeTrimIn, converted to player-relative
            // time and sought untrimmed. Example: safeTrimIn 5000 and newSeek 120000 give absolute
            // 125000 before conversion.
            if (_selectedHighlightFlow.value != null) {
                val realTime = modulesProvider.mediaPlayerService.timeAbsoluteToRelative(
                    modulesProvider.mediaPlayerService.safeTrimIn + newSeek
                )
                modulesProvider.mediaPlayerService.seekToUntrimmed(realTime)
            } else {
                modulesProvider.mediaPlayerService.seekTo(newSeek)
            }
        }
    }

    init {
        // The player event subscriptions start only after a 500 ms delay on the main handler.
        BackgroundExecutor.instance.mainHandler.postDelayed(
            { initSubscribers() },
            500
        )

        modulesProvider.fragment.lifecycleScope.launch {
            // The last cached batch is handled before collecting. If the flow replays that batch
            // on collect, the count check in updateHighlightsData keeps the repeat from
            // rebuilding.
            val initialItems = modulesProvider.pushService.playByPlayItemsFlow.replayCache.lastOrNull()

            if (initialItems != null) {
                // Lists are built only while highlights are enabled and the player is fullscreen.
                if (isHighlightModeAvailable()) {
                    updateHighlightsData(initialItems)
                }
            }

            modulesProvider.pushService.playByPlayItemsFlow.collect { playByPlayData ->
                if (isHighlightModeAvailable()) {
                    updateHighlightsData(playByPlayData)
                }
            }
        }
    }

    private suspend fun evaluateNewCollection(value: HighlightsCollection?) {
        // A null collection counts as having no content.
        val hasContent = value?.hasAnyContent() == true

        // Availability is published whether or not the collection gets displayed
        _highlightsAvailableFlow.value = hasContent

        val previousHighlights = _highlightsFlow.replayCache.lastOrNull()
        // A non-empty collection is blocked from display when a previous one exists, differs from
        // it, and the event id did not change, so a same-event update never re-raises the
        // promotion.
        val mustBlock = hasContent && previousHighlights != null &&
            value?.isSameAs(previousHighlights) != true &&
            sameEventId

        // Running ads, from either the DAI service or the mobile ad module, also suppress display.
        val shallDisplay = hasContent && !(mustBlock) &&
            !modulesProvider.daiService.adActive && !modulesProvider.mobileAdvertisementModule.isAdPhase()

        if (shallDisplay) {
            sameEventId = true
            _highlightsFlow.emit(value)

            // Analytics fire only on a hidden-to-shown change, and that change also re-arms
            // closeTracked for the next dismissal.
            val wasLastShown = _highlightsAlertFlow.replayCache.lastOrNull()?:false
            if(!wasLastShown) {
                closeTracked = false
                modulesProvider.analyticsDispatcher.trackHighlightsPromotionShown()
            }
            _highlightsAlertFlow.emit(true)
            // In both branches a pending continuation runs only if highlight mode has segments and
            // is then dropped, so it runs at most once.
            continuationInvoke()
            continuation = {}
        } else {
            _highlightsFlow.emit(value)
            continuationInvoke()
            continuation = {}
        }
    }

    fun getPlusMinusTenSeekTime(offset: Long): Long {
        // Converts the current absolute position to reel time, adds the offset and clamps to
        // 0..total. Example: reel time 15000 with offset +10000 and total 20000 gives 25000,
        // clamped to 20000.
        val time = (highlightDisplayTime(modulesProvider.mediaPlayerService.currentTimeAbsoluteTime()) + offset)
            .coerceAtLeast(0)
        val totalDuration = getTotalDuration()
        val clampedTime = if (time > totalDuration) totalDuration else time
        // Mapping back through getTimelineSeekTime also moves the selected segment and marks the
        // seek as programmatic.
        return modulesProvider.highlightsModule.getTimelineSeekTime(clampedTime)
    }

    /**
     * Outside highlight mode the callback runs at once. Inside it, the callback is stored and runs
     * now if segments exist, or else on the next evaluateNewCollection.
     */
    fun highlightsCheck(continuation: () -> Unit) {
        this.continuation = {}
        if (!isHighlightMode()) {
            continuation()
            return
        }
        this.continuation = continuation
        continuationInvoke()
    }

    fun requestHighlights(
        hlList: HighlightsList,
        isFromEoP: Boolean = false,
        isCountdown: Boolean = false
    ) {
        val requestedHLType = hlList.highlightsType
        // Selecting the type already shown does nothing.
        if (requestedHLType == _selectedHighlightFlow.value?.highlightsType) {
            return
        }
        if (isFromEoP) {
            (modulesProvider.mediaPlayerService.basicPlayer as? BasicExoPlayer)?.prepare()
        }
        wasUserSeekOrSourceChange = true

        modulesProvider.fragment.lifecycleScope.launch {
            // Pre-highlight state is captured only on first entry, so switching between reel types
            // still returns to the original place. When already in the mode, a seek to 0 is
            // requested instead.
            if (!isHighlightMode()) {
                wasLive = modulesProvider.mediaPlayerService.streamingType != StreamingType.ON_DEMAND
                wasLivePoint =
                    modulesProvider.mediaPlayerService.streamingType == StreamingType.LIVE_SYNC
                preHLPosition = modulesProvider.mediaPlayerService.currentTime
            } else {
                requestSeek = 0
            }

            if (wasLive == true) {
                modulesProvider.mediaPlayerService.seekTo(0)
            }

            if (isFromEoP && isCountdown) {
                modulesProvider.analyticsDispatcher.trackEndOfPlayAutoVideoPlay(
                    null,
                    "highlights",
                    "highlights"
                )
            }

            if(isFromEoP) modulesProvider.analyticsDispatcher.trackEopHighlightsOpen(hlList.highlightsType.value)
            else modulesProvider.analyticsDispatcher.trackHighlightsOpen(hlList.highlightsType.value)

            modulesProvider.uiService.setTabletOverlayActive(false)

            hlList.selectLast()
            // Re-evaluating the cached collection may raise the promotion and run a pending
            // continuation before the selection changes.
            evaluateNewCollection(highlightsFlow.replayCache.lastOrNull())

            // From here on isHighlightMode() is true and the time listener starts acting.
            _selectedHighlightFlow.value = hlList

            if (isFromEoP)
                modulesProvider.uiService.replayEndOfPlayRequest()
            if(modulesProvider.mediaPlayerService.chromecastMode) {
                // In chromecast mode the coroutine waits 500 ms before the seek.
                delay(500)
            }
            hlList.selectLast()

            // Set again because the time listener may have cleared the flag while this coroutine
            // was suspended.
            wasUserSeekOrSourceChange = true
            requestSeek = hlList.current?.startTime
            _currentHighlightItemFlow.value =  hlList.currentItem

            modulesProvider.mediaPlayerService.play()

            modulesProvider.fragment.playerWrapper?.binding?.controls?.showControls()
            modulesProvider.fragment.playerWrapper?.binding?.highlightsEventCard?.setVisibility(true)
        }
    }

    private fun continuationInvoke() {
        // The selected list must exist and have at least one segment.
        if (isHighlightMode() && selectedHighlightFlow.value?.segments?.isNotEmpty() == true) {
            continuation()
        }
    }

    private fun filterHighlights(items: List<PlayByPlay>, types: List<String>): List<PlayByPlay> {
        val result = mutableListOf<PlayByPlay>()

        // A "*" entry keeps every item with a PlayByPlayBodyPbpCom payload. Otherwise typeValue
        // must equal one filter entry ignoring case. In both cases the input order is kept.
        if (types.contains("*")) {
            items.forEach {
                val current = it.payload as? PlayByPlayBodyPbpCom
                if (current != null) {
                    result.add(it)
                }
            }
        } else {
            items.forEach { it ->
                val current = it.payload as PlayByPlayBodyPbpCom
                if (types.any { value -> value.lowercase() == current.typeValue.lowercase() }) {
                    result.add(it)
                }
            }
        }
        return result
    }

    private fun goToFirstEvent() {
        wasUserSeekOrSourceChange = true
        // Selects through selectLast, seeks to that segment's start and refreshes the push data.
        _selectedHighlightFlow.value?.selectLast()
        requestSeek = getCurrentHLTimecodeIn()

        modulesProvider.fragment.lifecycleScope.launch {
            _currentHighlightItemFlow.value = _selectedHighlightFlow.value?.currentItem

            modulesProvider.pushService.dataRefresh()
        }
    }

    private fun goToNextEvent() {
        wasUserSeekOrSourceChange = true

        // advanceToNext returns false when no next segment exists, and also yields false when
        // nothing is selected.
        if (_selectedHighlightFlow.value?.advanceToNext() == true) {
            requestSeek = getCurrentHLTimecodeIn()

            modulesProvider.fragment.lifecycleScope.launch {
                _currentHighlightItemFlow.value = _selectedHighlightFlow.value?.currentItem

                modulesProvider.pushService.dataRefresh(
                )
            }
        } else {
            val priority = selectedHighlightFlow.value?.highlightsType
            val current = _highlightsFlow.replayCache.lastOrNull()

            // The finished list's type chooses which slot of the collection is marked finalized
            // before returning to the full match.
            val highlight = when (priority) {
                HighlightsType.SHORT -> current?.primary
                HighlightsType.MEDIUM -> current?.secondary
                HighlightsType.LONG -> current?.tertiary
                HighlightsType.LIVE -> current?.fallback
                else -> null
            }

            highlight?.finalized = true
            requestFullMatch(false)
        }
    }

    private fun initSubscribers() {
        // Time updates are ignored on player error, while buffering, and outside highlight mode.
        addDisposable(modulesProvider.mediaPlayerService.videoTimeUpdated().subscribeRaw { _ ->
            if (modulesProvider.mediaPlayerService.error != null
                || modulesProvider.mediaPlayerService.state == State.BUFFERING
                || !isHighlightMode()
            ) {
                return@subscribeRaw
            }

            //skip seek from source change or following user request
            if (wasUserSeekOrSourceChange == true) {
                wasUserSeekOrSourceChange = false
                return@subscribeRaw
            }

            // When playback is past the current segment start (requestSeek, or 0 if null) and
            // outside that segment, it moves to the next event.
            if(DurationUtils.fromMillis(modulesProvider.mediaPlayerService.currentTime) > DurationUtils.fromMillis(modulesProvider.mediaPlayerService.timeAbsoluteToRelative(requestSeek ?: 0))) {
                //went past the current highlight
                if(!positionIsInsideHighlight(modulesProvider.mediaPlayerService.currentTimeAbsoluteTime())) {
                    goToNextEvent()
                    return@subscribeRaw
                }
            }

            // Positions above 1 ms but before the first segment's start, and outside the current
            // segment, lead to goToFirstEvent.
            if ((modulesProvider.mediaPlayerService.currentTime > 1L)
                && (DurationUtils.fromMillis(modulesProvider.mediaPlayerService.currentTime)) < (DurationUtils.fromMillis(modulesProvider.mediaPlayerService.timeAbsoluteToRelative(_selectedHighlightFlow.value?.segments?.firstOrNull()?.startTime ?:0))
                    ))
            {
                //went before the current highlight
                if(!positionIsInsideHighlight(modulesProvider.mediaPlayerService.currentTimeAbsoluteTime())) {
                    goToFirstEvent()
                    return@subscribeRaw
                }
            }

            // Passing the last segment's end returns to the full match. With no segments the bound
            // is Long.MAX_VALUE, so this never triggers.
            if ((DurationUtils.fromMillis(
                    modulesProvider.mediaPlayerService.currentTimeAbsoluteTime()
                ) > (DurationUtils.fromMillis(
                    selectedHighlightFlow.value?.segments?.lastOrNull()?.endTime ?: Long.MAX_VALUE)))) {
                requestFullMatch(false)
            }
        })

        // Live and on-demand use different filters, so a streaming type change rebuilds the lists
        // from the last cached batch.
        addDisposable(modulesProvider.mediaPlayerService.streamingTypeChanged.subscribeRaw { _ ->
            if (isHighlightModeAvailable()) {
                val lastPBP = modulesProvider.pushService.playByPlayItemsFlow.replayCache.lastOrNull()
                updateHighlightsData(lastPBP?: emptyList())
            }
        })

        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange
            .subscribeRaw { videoMetadataChange ->
                val (oldVideo, newVideo) = videoMetadataChange

                // Two null event ids also count as the same event.
                sameEventId = (oldVideo?.eventId == newVideo?.eventId)
            })
        // Entering an ad phase or an active DAI ad hides the promotion.
        modulesProvider.mobileAdvertisementModule.isAdvPhase.observe {
            if (it) {
                modulesProvider.fragment.lifecycleScope.launch {
                    _highlightsAlertFlow.emit(false)
                }
            }
        }

        addDisposable(modulesProvider.daiService.adActiveChange
            .subscribeRaw { adActive ->
                if (adActive)
                    modulesProvider.fragment.lifecycleScope.launch {
                        _highlightsAlertFlow.emit(false)
                    }
            })

        // Reaching end of play only records a dismissal and does not emit a hidden alert.
        addDisposable(modulesProvider.endOfPlayModule.hasReachedEoPChange
            .subscribeRaw { isEndOfPlay ->
                if (isEndOfPlay)
                    handlePromotionDismissal()
            })
    }

    private fun positionIsInsideHighlight(position: Long): Boolean {
        val item = selectedHighlightFlow.value?.current
        if (item != null) {
            // Both segment bounds are inclusive.
            if (DurationUtils.fromMillis(position) >= DurationUtils.fromMillis(item.startTime) &&
                DurationUtils.fromMillis(position) <= DurationUtils.fromMillis(item.endTime)) {
                return true
            }
        }
        return false
    }

    private fun updateHighlightsData(data: List<PlayByPlay>) {
        val simpleData = mutableListOf<PlayByPlay>()
        data.forEach {
            val payload = it.payload as? PlayByPlayBodyPbpCom ?: return@forEach

            val startDate = modulesProvider.pushService.hlFilterStartDate
            val endDate = modulesProvider.pushService.hlFilterEndDate
            val videoTime = it.timecodeValue

            // Only items whose timecode lies inclusively between the push service's filter start
            // and end dates are kept, then sorted by timecode.
            val belongToVideo = videoTime >= startDate && videoTime <= endDate

            if (belongToVideo) {
                simpleData.add(it)
            }
        }
        simpleData.sortBy { it.timecodeValue }
        // On-demand streams build the short, medium and long lists. Any other streaming type
        // builds only the live list, leaving the rest empty.
        val shortHighlights =
            if (modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND) filterHighlights(
                simpleData,
                highlights.shortFilter
            ) else emptyList()
        val mediumHighlights =
            if (modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND) filterHighlights(
                simpleData,
                highlights.mediumFilter
            ) else emptyList()
        val longHighlights =
            if (modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND) filterHighlights(
                simpleData,
                highlights.longFilter
            ) else emptyList()
        val liveHighlights =
            if (modulesProvider.mediaPlayerService.streamingType != StreamingType.ON_DEMAND) filterHighlights(
                simpleData,
                highlights.liveFilter
            ) else emptyList()

        // Example: a live stream whose push adds a fourth matching item moves the live count from
        // 3 to 4 and triggers a rebuild, while a push leaving all four sizes unchanged does
        // nothing.
        if (shortHighlightsCount != shortHighlights.size ||
            mediumHighlightsCount != mediumHighlights.size ||
            longHighlightsCount != longHighlights.size ||
            liveHighlightsCount != liveHighlights.size
        ) {
            val collection =
                HighlightsCollection(
                    HighlightsList(shortHighlights, HighlightsType.SHORT, modulesProvider.configuration.settings().highlights),
                    HighlightsList(mediumHighlights, HighlightsType.MEDIUM, modulesProvider.configuration.settings().highlights),
                    HighlightsList(longHighlights, HighlightsType.LONG, modulesProvider.configuration.settings().highlights),
                    HighlightsList(liveHighlights, HighlightsType.LIVE, modulesProvider.configuration.settings().highlights)
                )

            shortHighlightsCount = shortHighlights.size
            mediumHighlightsCount = mediumHighlights.size
            longHighlightsCount = longHighlights.size
            liveHighlightsCount = liveHighlights.size

            modulesProvider.fragment.lifecycleScope.launch {
                evaluateNewCollection(collection)
            }
        }
    }

    /**
     * Resets the continuation and the pre-highlight state before the base disposal.
     */
    override fun dispose() {
        continuation = {}
        preHLPosition = -1
        wasLive = null
        wasLivePoint = null

        super.dispose()
    }

    fun getCurrentHLTimecodeIn(): Long {
        return selectedHighlightFlow.value?.current?.startTime ?: 0
    }

    /**
     * Shows reel time, not stream time.
     */
    fun getFormattedCurrentTime(currentTime: Long) = buildString {
        val time = highlightDisplayTime(currentTime)
        TimeFormatter.appendDuration(time, this)
    }

    fun getRealSeekTime(seekTime: Long): Long {
        val locateResult = _selectedHighlightFlow.value?.locate(seekTime)
        // Adds the player-relative time of locate's first value and subtracts its second. With no
        // selection both default to 0.
        return seekTime +  modulesProvider.mediaPlayerService.timeAbsoluteToRelative(locateResult?.first ?: 0) - (locateResult?.second ?: 0)
    }

    fun getTimelineSeekTime(seekTime: Long): Long {
        // Assigning null fires no seek, because the caller performs the returned seek itself.
        this.requestSeek = null
        _selectedHighlightFlow.value?.seekTo(seekTime)
        modulesProvider.fragment.lifecycleScope.launch {
            _currentHighlightItemFlow.value = _selectedHighlightFlow.value?.currentItem
        }
        wasUserSeekOrSourceChange = true
        // Example: the segment start maps to 300000 relative, seekTime is 25000 and currentOffset
        // is 20000, giving 305000.
        return modulesProvider.mediaPlayerService.timeAbsoluteToRelative(
            getCurrentHLTimecodeIn()
        ) + seekTime - (_selectedHighlightFlow.value?.currentOffset ?: 0L)
    }

    fun getTotalDuration() = this.selectedHighlightFlow.value?.totalDuration ?: 0L

    fun getTotalDurationFormatted() = buildString {
        val time = getTotalDuration()
        TimeFormatter.appendDuration(time, this)
    }

    /**
     * Records the hide only if the promotion is shown, not yet tracked, and highlights are
     * available. The alert flag itself is left as is.
     */
    fun handlePromotionDismissal() {
        val wasVisible = (_highlightsAlertFlow.replayCache.lastOrNull()?:false)
        if (wasVisible && !closeTracked && isHighlightModeAvailable()) {
            closeTracked = true
            modulesProvider.analyticsDispatcher.trackHighlightsPromotionHidden()
        }
    }

    fun highlightDisplayTime(time: Long): Long {
        var currentTime: Long = 0

        // Sums the durations of segments before the one containing time. Example: segments
        // 1000..5000 (duration 4000) and 10000..12000 with time 11000 give 4000 + 1000 = 5000. A
        // time outside every segment gives 0.
        val res: HighlightSegment? = selectedHighlightFlow.value?.segments?.let {
            it.firstOrNull { item ->
                if (time in (item.startTime) ..item.endTime) {
                    true
                } else {
                    currentTime += item.duration
                    false
                }
            }
        }

        return if (res != null) time - res.startTime + currentTime else 0
    }

    // The same mode as a property, the form the views read it in.
    val isHighlightMode: Boolean
        @JvmName("highlightModeValue") get() = isHighlightMode()

    fun isHighlightMode(): Boolean {
        return selectedHighlightFlow.value != null
    }

    fun isHighlightModeAvailable(): Boolean {
        return modulesProvider.playerModel.isHighlightsEnabled &&
                modulesProvider.uiService.playerSize.isFullscreen
    }

    /**
     * Applies the same tracking rule as handlePromotionDismissal, then always hides the promotion.
     */
    fun onUserInteraction() {
        val wasVisible = (_highlightsAlertFlow.replayCache.lastOrNull()?:false)
        if (wasVisible && !closeTracked && isHighlightModeAvailable()) {
            closeTracked = true
            modulesProvider.analyticsDispatcher.trackHighlightsPromotionHidden()
        }
        modulesProvider.fragment.lifecycleScope.launch {
            _highlightsAlertFlow.emit(false)
        }
    }

    fun requestFullMatch(userRequest: Boolean) {
        // Does nothing unless highlights are enabled and fullscreen.
        if (!isHighlightModeAvailable()) {
            return
        }
        if (userRequest) {
            modulesProvider.analyticsDispatcher.trackFullMatchHighlightsClick()
        }
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.fragment.playerWrapper?.binding?.highlightsEventCard?.setVisibility(false)
            _selectedHighlightFlow.value = null
            modulesProvider.pushService.dataRefresh(
            )
            _currentHighlightItemFlow.value = null
            // Re-evaluation happens after the selection is cleared, so no continuation runs here.
            evaluateNewCollection(highlightsFlow.replayCache.lastOrNull())
            // At end of play, on a user request, with the saved position within 1000 ms of the
            // duration, playback restarts at the chapters trimIn or 0. A formerly live stream that
            // is now on demand and was at the live point seeks to the duration. A stream at the
            // live point goes live. Any other case returns to the saved position; if none was
            // captured that is -1, which the observer treats as live.
            requestSeek = when {
                modulesProvider.endOfPlayModule.hasReachedEoP
                        && userRequest
                        && modulesProvider.mediaPlayerService.duration <= preHLPosition + 1000 ->{
                    if (modulesProvider.chaptersService.hasChapters) {
                        modulesProvider.chaptersService.trimIn
                    } else 0
                }

                wasLive == true
                        && modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND
                        && wasLivePoint == true -> modulesProvider.mediaPlayerService.duration

                wasLivePoint == true -> -1  // value for LIVE

                else -> preHLPosition

            }
            // Cleared so the next requestHighlights captures fresh state.
            preHLPosition = -1
            wasLive = null
            wasLivePoint = null
            modulesProvider.mediaPlayerService.play()
        }
    }

    fun requestNextHlEvent() {
        modulesProvider.analyticsDispatcher.trackHighlightsNext()
        goToNextEvent()
    }

    fun selectHighlight(pbpIndex: PlayByPlay) {
        // Looks up the item's index by id, then the segment built from that index, and selects it.
        val pbpToSelect = _selectedHighlightFlow.value
            ?.items?.indexOfFirst { item -> item.idValue == pbpIndex.idValue }
                ?: return

        val highlightSelectedIndex = _selectedHighlightFlow.value?.segments?.indexOfFirst{
            it.index  == pbpToSelect
        } ?: return

        _selectedHighlightFlow.value?.selectByIndex(highlightSelectedIndex)
        requestSeek = getCurrentHLTimecodeIn()
        wasUserSeekOrSourceChange = true
        modulesProvider.fragment.lifecycleScope.launch {
            _currentHighlightItemFlow.value = _selectedHighlightFlow.value?.currentItem
        }
    }
}
