/*
 * Turns IMA ad callbacks from the ExoPlayer IMA loader into observable ad state and analytics
 * calls. onAdEvent maps each IMA event to an AdPlaybackEvent and passes it to updateState, which
 * records the current ad, publishes advState and isAdvPhase, and switches the break type to
 * Midroll once an ad ends or content resumes. The query methods (isAdPhase, isAdLoading,
 * isAdPlaying and the rest) are all derived from advState, advPhaseType, the pod info of adCurrent
 * and isInSingle. setEnabled stores the tag URL and view. stop and setDisable close a running
 * break by feeding synthetic events back through onAdEvent. Skip handling pairs fireSkipMode with
 * a one-shot inSkipMode and steps SkipState through updateSkipMode.
 */
package com.renrovo.divacorelib.domain.advertisement

import app.analytics4.PlayerAnalytics
import android.content.Context
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divacorelib.utils.DivaSharedFlowWrapper
import com.renrovo.divacorelib.utils.ObservableState
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import androidx.media3.exoplayer.ima.ImaAdsLoader
import kotlinx.coroutines.CoroutineScope

/**
 * The class implements both IMA listener interfaces, and each loader built here registers this
 * instance, so IMA callbacks arrive in onAdEvent and onAdError.
 */
open class AdvertisementModule (
    val context: Context,
    val scope: CoroutineScope,
    private val analyticsDispatcher: PlayerAnalytics
) : AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    /**
     * Holds the ad from the latest updateState call; isAdCompleted reads its pod info, setDisable
     * replays closing events for it, and analytics calls made outside a callback describe it.
     */
    private var adCurrent: Ad? = null

    /**
     * Set only by setEnabled and cleared only by setDisable.
     */
    private var enabled: Boolean = false
    /**
     * Raised by fireSkipMode and consumed once by inSkipMode.
     */
    private var skipModeFired: Boolean = false

    var adCollectionUrl: String? = null
    var advView: ConstraintLayout? = null

    /**
     * True from STARTED until COMPLETED of one ad; it keeps isAdCompleted false while the last ad
     * of a pod still plays, and it gates the background and foreground analytics.
     */
    private var isInSingle: Boolean = false

    /**
     * recreateLoader repeats this exact builder configuration, so any change here must be made
     * there too.
     */
    var imaAdsLoader: ImaAdsLoader = ImaAdsLoader.Builder(context.applicationContext)
        .setAdPreloadTimeoutMs(10_000L)
        .setFocusSkipButtonWhenAvailable(true)
        .setPlayAdBeforeStartPosition(true)
        .setAdErrorListener(this)
        .setAdEventListener(this)
        .build()

    companion object {
        private const val TAG: String = "AdvertisementModule"
    }

    /**
     * This is a var so resetSkipMode can swap in a fresh instance; collectors of the old instance
     * see no later changes.
     */
    var skipMode:  ObservableState<SkipState> = ObservableState(scope, "skipMode", SkipState.SkipDisabled)

    /**
     * Refreshed from isAdPhase() on each updateState call only; onAdError does not touch it.
     */
    val isAdvPhase: ObservableState<Boolean> = ObservableState(scope, "isAdvPhase", false)

    // adv status
    val advState: ObservableState<AdPlaybackEvent> = ObservableState(scope, "advState", AdPlaybackEvent.Paused)
    /**
     * Its lastValue drives tap filtering and adIsPaused/adIsTapped: Expanded marks a user pause
     * and Collapsed ends it.
     */
    val advInteraction = DivaSharedFlowWrapper<AdInteraction>(scope, "advInteraction", 1)

    /**
     * Starts as Preroll and moves to Midroll after an ad completes or is skipped, after content
     * resumes, or on an error; stop may put the old value back.
     */
    val advPhaseType = ObservableState(scope, "adPhaseType", AdBreakType.Preroll)

    /**
     * These collectors only log, and each line calls the query methods when it runs, so the flags
     * shown reflect state at log time.
     */
    init {
        advState.collect {
            Log.d(TAG, buildString {
                append("AdvStateLog: ${it.javaClass.simpleName}")
                append(" \n isAdPhase: ${isAdPhase()}")
                append("\n isAdLoading: ${isAdLoading()}")
                append("\n adIsPaused: ${adIsPaused()}")
                append("\n adIsPlaying: ${isAdPlaying()}")
            })
        }
        advInteraction.collect {
            Log.d(TAG, buildString {
                append("AdvInteractionLog: ${it.javaClass.simpleName}")
                append(" \n isAdPhase: ${isAdPhase()}")
                append("\n isAdLoading: ${isAdLoading()}")
                append("\n adIsPaused: ${adIsPaused()}")
                append("\n adIsPlaying: ${isAdPlaying()}")
            })
        }
        isAdvPhase.collect {
            Log.d(TAG, "AdvPhaseLog: $it")
        }
        advPhaseType.collect {
            Log.d(TAG, "AdvPhaseTypeLog: $it")
        }
    }

    // control
    private fun recreateLoader() {
        // The player is detached before release, and the new loader gets no player here, so the
        // caller must attach one.
        imaAdsLoader.setPlayer(null)
        imaAdsLoader.release()
        imaAdsLoader = ImaAdsLoader.Builder(context.applicationContext)
            .setAdPreloadTimeoutMs(10_000L)
            .setFocusSkipButtonWhenAvailable(true)
            .setPlayAdBeforeStartPosition(true)
            .setAdErrorListener(this)
            .setAdEventListener(this)
            .build()
    }

    private fun setDisable() {
        // Runs only while a break is active or loading; with a known ad, the three replayed events
        // stop its analytics and leave advState at ContentResumeRequested with Midroll set.
        if (isAdPhase() || isAdLoading()) {
            imaAdsLoader.adsLoader?.contentComplete()
            // close the running ad break by replaying its terminal events
            adCurrent?.also { pretendingAd ->
                onAdEvent(getAdEvent(AdEvent.AdEventType.COMPLETED, pretendingAd))
                // ALL_ADS_COMPLETED falls into the else branch of onAdEvent, so it changes
                // nothing.
                onAdEvent(getAdEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED, pretendingAd))
                // COMPLETED has already set Midroll, so this replay always reports trackAdStop.
                onAdEvent(getAdEvent(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, pretendingAd))
            }
        }
        // The URL and view are cleared only for a non-blank URL; a blank one stays, although
        // enabled still becomes false.
        adCollectionUrl?.let { advUrl ->
            if (advUrl.isNotBlank()) {
                adCollectionUrl = null
                advView = null
            }
        }
        enabled = false
    }

    fun dispose() {
        // The loader lets go of its player, then releases every ad tag loader it holds.
        imaAdsLoader.setPlayer(null)
        imaAdsLoader.release()
    }

    fun fireSkipMode() {
        skipModeFired = true
        // The ads loader is nullable, so contentComplete is skipped when none exists.
        imaAdsLoader.adsLoader?.contentComplete()
    }

    /**
     * Needs both keys: for example, type "adLoadError" without errorCode returns false.
     */
    private fun checkError(data: Map<String, String>): Boolean =
        data.containsKey("errorCode") && data["type"] in listOf("adPlayError", "adLoadError")

    private fun collectData(): HashMap<String, Any> {
        val data = HashMap<String, Any>()

        // Yields a map with the single key ad_type, valued "pre" or "mid".
        val type = when (advPhaseType.value) {
            AdBreakType.Preroll -> "pre"
            AdBreakType.Midroll -> "mid"
        }

        data["ad_type"] = type

        return data
    }

    private fun collectSingleData(ad: Ad?): HashMap<String, Any> {
        Log.d(TAG, "ADVService Collected ad: $ad")
        val data = HashMap<String, Any>()

        // A null ad, as onAdError passes, gives duration 0 and an empty title.
        data["ad_duration"] = ad?.duration ?: 0
        data["ad_title"] = ad?.title ?: ""
        return data
    }

    override fun onAdEvent(adEvent: AdEvent) {
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
            Log.d(TAG, "AdvImaEvent: ${adEvent.type}, details: $adEvent")
        }

        when (adEvent.type) {
            // LOADED records ContentComplete, which isAdLoading counts as loading during Preroll;
            // a pending SkipReady advances to SkipStart here.
            AdEvent.AdEventType.LOADED -> {
                analyticsDispatcher.trackAdStart(collectData())
                updateState(AdPlaybackEvent.ContentComplete, adEvent)
                if (skipMode.value == SkipState.SkipReady)
                    skipMode.value = SkipState.SkipStart
            }

            AdEvent.AdEventType.LOG -> {
                val data = adEvent.adData

                // LOG events reach analytics only when checkError accepts their data.
                if (checkError(data)) {
                    analyticsDispatcher.trackAdSingleFail(
                        collectData() + collectSingleData(adEvent.ad)
                    )
                }
            }

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Midroll breaks also report an ad start here, in addition to the one at LOADED.
                if (advPhaseType.value == AdBreakType.Midroll)
                    analyticsDispatcher.trackAdStart(collectData())
                updateState(AdPlaybackEvent.ContentPauseRequested(adEvent), adEvent)
            }

            AdEvent.AdEventType.STARTED -> {
                isInSingle = true
                analyticsDispatcher.trackAdSingleStart(
                    collectSingleData(adEvent.ad) + collectData()
                )
                updateState(AdPlaybackEvent.Started(adEvent), adEvent)
            }

            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                updateState(AdPlaybackEvent.AdBreakFetchError(adEvent), adEvent)
            }

            AdEvent.AdEventType.SKIPPED -> {
                analyticsDispatcher.trackAdSingleSkip(
                    collectSingleData(adEvent.ad) + collectData()
                )
                updateState(AdPlaybackEvent.Skipped(adEvent), adEvent)
            }

            AdEvent.AdEventType.CLICKED -> {
                analyticsDispatcher.trackAdSingleClick(
                    collectSingleData(adEvent.ad) + collectData()
                )
            }

            AdEvent.AdEventType.TAPPED -> {
                // A tap is not forwarded while a user pause (Expanded) is the latest interaction.
                if (advInteraction.lastValue !is AdInteraction.Expanded) {
                    advInteraction.emit(AdInteraction.Tapped(adEvent))
                }
            }

            AdEvent.AdEventType.COMPLETED -> {
                isInSingle = false
                analyticsDispatcher.trackAdSingleStop(
                    collectSingleData(adEvent.ad) + collectData()
                )
                updateState(AdPlaybackEvent.Completed(adEvent), adEvent)
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // Ad stop is reported only for Midroll, and an ad end has normally set Midroll by
                // now.
                if (advPhaseType.value == AdBreakType.Midroll)
                    analyticsDispatcher.trackAdStop(collectData())
                updateState(AdPlaybackEvent.ContentResumeRequested(adEvent), adEvent)
            }

            else -> {
                /* nothing to do */
            }
        }
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Log.d(TAG, "AdvImaEvent: ${adErrorEvent.error}")
        adErrorEvent.error.printStackTrace()

        // The failure is reported without ad details, and state is set directly instead of through
        // updateState, so adCurrent and isAdvPhase keep their old values.
        analyticsDispatcher.trackAdSingleFail(collectData() + collectSingleData(null))

        advPhaseType.value = AdBreakType.Midroll
        advState.value = AdPlaybackEvent.AllAdsCompleted
    }

    /**
     * Builds a synthetic event with empty ad data, so checkError would reject it; only setDisable
     * uses it.
     */
    private fun getAdEvent(type: AdEvent.AdEventType, ad: Ad?): AdEvent {
        return object : AdEvent {
            override fun getType(): AdEvent.AdEventType = type
            override fun getAd(): Ad? {
                return ad
            }
            override fun getAdData(): Map<String, String> = emptyMap()
        }
    }

    private fun updateState(playbackEvent: AdPlaybackEvent, event: AdEvent) {
        // adCurrent must be set before isAdPhase() runs, because isAdCompleted reads it.
        adCurrent = event.ad
        advState.value = playbackEvent
        isAdvPhase.value = isAdPhase()

        when(playbackEvent) {
            is AdPlaybackEvent.Completed,
            is AdPlaybackEvent.Skipped,
            is AdPlaybackEvent.ContentResumeRequested -> {
                // After the first ad ends in any of these ways, later ad starts and stops are
                // counted as mid.
                advPhaseType.value = AdBreakType.Midroll
            }
            else -> { /* nothing */ }
        }
    }

    fun adIsMidRoll(): Boolean = advPhaseType.value == AdBreakType.Midroll

    /**
     * True only inside the ad phase after adPauseFired emitted Expanded and before adPlayFired
     * emitted Collapsed.
     */
    fun adIsPaused(): Boolean = isAdPhase() && advInteraction.lastValue is AdInteraction.Expanded

    fun adIsPreRoll(): Boolean = advPhaseType.value == AdBreakType.Preroll

    fun adIsTapped(): Boolean = isAdPhase() && advInteraction.lastValue is AdInteraction.Tapped

    fun adPauseFired() {
        analyticsDispatcher.trackAdPauseClick(collectSingleData(adCurrent), collectData())
        advInteraction.emit(AdInteraction.Expanded)
    }

    fun adPlayFired() {
        analyticsDispatcher.trackAdPlayClick(collectSingleData(adCurrent), collectData())
        advInteraction.emit(AdInteraction.Collapsed)
    }

    fun background() {
        if (isAdPhase().not()) return
        // A background pause is reported only for a running single ad that the user has not
        // paused; a user pause was already tracked by adPauseFired.
        if (adIsPaused().not() && isInSingle) {
            analyticsDispatcher.trackAdSinglePause(
                collectSingleData(
                    adCurrent
                ) + collectData()
            )
        }
    }

    fun foreground() {
        if (isAdPhase().not()) return
        // Mirrors background, so a resume is reported under the same conditions as the pause.
        if (adIsPaused().not() && isInSingle) {
            analyticsDispatcher.trackAdSingleResume(
                collectSingleData(
                    adCurrent
                ) + collectData()
            )
        }
    }

    fun inSkipMode(): Boolean {
        // Returns true at most once per fireSkipMode, and that call also replaces the loader.
        if (skipModeFired) {
            skipModeFired = false
            recreateLoader()
            return true
        }
        return false
    }

    /**
     * Only the initial value is Paused, and nothing here sets Paused again, so any event handled
     * makes a break count as ready.
     */
    fun isAdBreakReady(): Boolean = advState.value !is AdPlaybackEvent.Paused

    /**
     * A missing ad or missing pod info counts as completed. Otherwise the pod is done only at or
     * past its last position with no single ad running, e.g. position 2 of 2 with isInSingle false.
     */
    fun isAdCompleted(): Boolean {
        val pretendingAd = adCurrent
        return pretendingAd == null || pretendingAd.adPodInfo.let { adPodInfo ->
            adPodInfo == null || (adPodInfo.adPosition >= adPodInfo.totalAds && !isInSingle)
        }
    }

    fun isAdLoading(): Boolean {
        // For Preroll, loading covers both ContentComplete (from LOADED) and
        // ContentPauseRequested; for Midroll, only ContentPauseRequested counts.
        return if (advPhaseType.value == AdBreakType.Preroll) {
            advState.value is AdPlaybackEvent.ContentComplete ||
                advState.value is AdPlaybackEvent.ContentPauseRequested
        } else {
            advState.value is AdPlaybackEvent.ContentPauseRequested
        }
    }

    fun isAdPhase(): Boolean = isAdCompleted().not()

    // The ad phase and ad playback as the properties the player views read.
    val isAdPhase: Boolean
        /**
         * The JvmName avoids a JVM signature clash, because an "is" property getter would
         * otherwise compile to the same name as fun isAdPhase().
         */
        @JvmName("adPhaseValue") get() = isAdPhase()
    val isAdPlaying: Boolean
        /**
         * Narrower than the function: with advState Completed during the phase, isAdPlaying()
         * returns true but this property returns false.
         */
        @JvmName("adPlayingValue") get() = isAdPlaying()
            && advState.value !is AdPlaybackEvent.ContentComplete
            && advState.value !is AdPlaybackEvent.Paused
            && advState.value !is AdPlaybackEvent.ContentPauseRequested
            && advState.value !is AdPlaybackEvent.ContentResumeRequested
            && advState.value !is AdPlaybackEvent.Completed
            && advState.value !is AdPlaybackEvent.AdBreakFetchError
            && advState.value !is AdPlaybackEvent.AllAdsCompleted

    /**
     * Skipped is excluded here but Completed is not.
     */
    fun isAdPlaying(): Boolean = (isAdPhase()
            && advState.value !is AdPlaybackEvent.ContentComplete
            && advState.value !is AdPlaybackEvent.ContentResumeRequested
            && advState.value !is AdPlaybackEvent.Skipped)

    fun isEnabled(): Boolean = enabled

    fun resetSkipMode() {
        // Replaces the whole state object rather than setting its value.
        skipMode = ObservableState(scope, "skipMode", SkipState.SkipDisabled)
    }

    fun setEnabled(adCollectionUrl: String, advView: ConstraintLayout) {
        this.adCollectionUrl = adCollectionUrl
        this.advView = advView
        // Only stores the values; the loader is not touched here.
        enabled = true
    }

    fun stop(muteExiting: Boolean = false) {
        // The phase and break type are read before setDisable closes the break, which forces
        // Midroll; the type is then restored.
        val wasAdPhase = isAdPhase()
        val phaseType = advPhaseType.value
        setDisable()
        // Outside an ad phase, stop only disables and tracks nothing.
        if (wasAdPhase.not()) return
        advPhaseType.value = phaseType
        // The restored type survives only when muteExiting is true; for example, a Preroll stopped
        // with muteExiting false ends as Midroll.
        if (muteExiting.not() && advPhaseType.value == AdBreakType.Preroll) {
            advPhaseType.value = AdBreakType.Midroll
        }
        analyticsDispatcher.trackAdManualStop(collectData())
    }

    fun trackAdPauseClick() {
        analyticsDispatcher.trackAdPauseClick(collectSingleData(adCurrent), collectData())
    }

    fun trackAdPlayClick() {
        analyticsDispatcher.trackAdPlayClick(collectSingleData(adCurrent), collectData())
    }

    fun updateSkipMode(isAdCompleted: Boolean) {
        // For example, SkipStart goes to SkipDisabled when completed and to SkipEnd otherwise;
        // SkipEnd and SkipDisabled go to SkipReady when completed and to SkipDisabled otherwise.
        val new = when (skipMode.value) {
            SkipState.SkipStart -> if (isAdCompleted) SkipState.SkipDisabled else SkipState.SkipEnd
            SkipState.SkipReady -> if (isAdCompleted) SkipState.SkipStart else SkipState.SkipDisabled
            else -> if (isAdCompleted) SkipState.SkipReady else SkipState.SkipDisabled
        }
        // The value is written only when it changes, so observers see no repeated states.
        if (skipMode.value != new) skipMode.value = new
    }
}
