/*
 * Runs a chain of IMA ad playbacks for a video player, first as preroll and then as midroll, and
 * turns events from ADVIMAService into observable flags, EventChannel notifications and analytics
 * calls. init only stores the collection URL. start then builds a cursor over that URL, subscribes
 * to advIMAService.event and calls playAdvOrEndPreroll, which either loads the cursor's current
 * entry or ends the ad phase. During preroll, Complete and foreground Error events move the cursor
 * forward and call playAdvOrEndPreroll again, until nothing is left. The background flag, set by
 * background() and cleared by foreground(), changes how events, pauses and resumes are handled;
 * stop resets the run and dispose tears everything down on the main looper.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.os.Handler
import com.renrovo.divamobilelib.events.EventStream as EventChannel
import com.renrovo.divamobilelib.extensions.observeChanges
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import app.logging4.AppLogger
import kotlin.properties.Delegates

class ADVService(private val context: Context, private val analyticsDispatcher: AnalyticsDispatcher) :
    DivaService() {

    /**
     * Owns the IMA loader and manager; this class reads its started, adCurrent, mAdsManager and
     * player members to decide how to pause, resume or reload.
     */
    val advIMAService =
        ADVIMAService(context)
    /**
     * Null before start and after stop, and collectData returns an empty map while it is null, so
     * ad_type is only reported during an active run.
     */
    private var adTemplateCursor: AdTemplateCursor? = null
    var initParams: InitParams? = null
    /**
     * Reset by start and raised only on SingleComplete, so skipped or failed ads are not counted;
     * the total goes out through prerollComplete.
     */
    var adsCompleted = 0
    var isVideoSwitch = false

    // this is used to distinguish between preroll and midroll
    var adPhaseType: AdPhase = AdPhase.preroll
        set(phase) {
            field = phase
            // Mirroring the phase into the IMA service keeps both objects agreeing on preroll
            // versus midroll after every assignment, including the resets in start and stop.
            advIMAService.adPhaseType = phase
        }

    /**
     * Set by background() and cleared by foreground(); while true, Error and Complete events do
     * not advance the cursor.
     */
    private var background = false

    /**
     * Each delegated Boolean below is paired with the channel declared just above it through
     * observeChanges.
     */
    val onAdvsStart = EventChannel<Any?>()
    val onMidStart = EventChannel<Any?>()
    val prerollComplete = EventChannel<Int>()
    val isAdPhaseChange = EventChannel<Boolean>()
    var isAdPhase: Boolean by Delegates.observeChanges(false, channel = isAdPhaseChange)
    val isAdLoadingChange = EventChannel<Boolean>()
    var isAdLoading: Boolean by Delegates.observeChanges(false, channel = isAdLoadingChange)
    val adIsPlayingChange = EventChannel<Boolean>()
    var adIsPlaying: Boolean by Delegates.observeChanges(false, channel = adIsPlayingChange)
    val adIsPausedChange = EventChannel<Boolean>()
    var adIsPaused: Boolean by Delegates.observeChanges(false, channel = adIsPausedChange)
    val adIsTapped = EventChannel<Boolean>()
    val adIsInSingleChange = EventChannel<Boolean>()
    var isInSingle: Boolean by Delegates.observeChanges(false, channel = adIsInSingleChange)
    val isSkipStateChange = EventChannel<Boolean>()
    var isSkipState: Boolean by Delegates.observeChanges(false, channel = isSkipStateChange)
    val isSkipSingleChange = EventChannel<Boolean>()
    var isSkipSingle: Boolean by Delegates.observeChanges(false, channel = isSkipSingleChange)


    /**
     * A null ad still yields both keys, with duration 0 and an empty title, so analytics receivers
     * always get the same shape.
     */
    private fun collectSingleData(ad: Ad?): HashMap<String, Any> {
        AppLogger.logDebug("ADVService Collected ad: $ad")
        return hashMapOf(
            "ad_duration" to if (ad != null) ad.duration else 0,
                "ad_title" to if (ad == null) "" else ad.title
        )
    }
    /**
     * Callers merge this with collectSingleData using +; the key sets do not overlap, so merge
     * order does not matter.
     */
    fun collectData(): HashMap<String, Any> {

        val data =  hashMapOf<String, Any>()
        if (adTemplateCursor == null) return data

        data["ad_type"] = when (adPhaseType) {
            AdPhase.preroll -> "pre"
            AdPhase.midroll -> "mid"
        }

        return data
    }


    /**
     * Only stores the URL; start returns without doing anything until this has been called, and
     * stop clears it again.
     */
    fun init(adCollectionUrl: String) {
        initParams = InitParams(adCollectionUrl)
    }

    fun start() {
        val p = initParams ?: return
        adPhaseType = AdPhase.preroll
        adsCompleted = 0
        isAdPhase = true
        isAdLoading = true
        adTemplateCursor = createTemplateCursor(p.adCollectionUrl)

        if (adTemplateCursor != null) {
            analyticsDispatcher.trackAdStart(collectData())
            // Removes any handler this object registered before adding a new one, so calling start
            // again does not leave two handlers answering the same events.
            advIMAService.event.unsubscribe(this)
            advIMAService.event.subscribe(this) { event ->
                when (event) {
                    is ADVIMAEvent.Error -> {
                        AppLogger.logDebug("ADVService Error event: $event")

                        when {
                            !background -> {
                                // In the foreground, a failed ad is reported and then treated like
                                // a finished one: the cursor moves to its next entry and the chain
                                // goes on.
                                analyticsDispatcher.trackAdSingleFail(collectData() + collectSingleData(event.ad))

                                // Skip this ad break and keep rolling
                                this.adTemplateCursor = this.adTemplateCursor?.next
                                this.playAdvOrEndPreroll()
                            }
                            // In the background, the cursor is not advanced; foreground() later
                            // reloads through playAdvOrEndPreroll when the service has not
                            // started.
                            background -> AppLogger.logDebug("CHECK: We received ad error while in background. We may use this to decide to repeat the vast/vmap playback.")
                        }
                    }

                    is ADVIMAEvent.Start -> {
                        AppLogger.logDebug("ADVService Start event")

                        // start already sent trackAdStart for the preroll run, so only the midroll
                        // branch sends it again and turns the ad phase back on.
                        when (adPhaseType) {
                            AdPhase.preroll -> { // preroll
                                adIsPlaying = true
                                onAdvsStart.trigger(null)
                            }
                            AdPhase.midroll -> { // midroll
                                adIsPlaying = true
                                isAdPhase = true

                                analyticsDispatcher.trackAdStart(collectData())
                                onMidStart.trigger(null)
                            }
                        }
                    }

                    is ADVIMAEvent.SingleStart -> {
                        AppLogger.logDebug("ADVService Single Start event")

                        // A single that starts while backgrounded is paused at once; the
                        // assignments below then set adIsPaused back to false.
                        if (background) {
                            pause()
                        }
                        isAdLoading = false
                        isInSingle = true
                        adIsPaused = false

                        analyticsDispatcher.trackAdSingleStart(collectSingleData(event.ad) + collectData())
                    }

                    is ADVIMAEvent.SingleComplete -> {
                        AppLogger.logDebug("ADVService Single Complete event")

                        isInSingle = false

                        analyticsDispatcher.trackAdSingleStop(collectSingleData(event.ad) + collectData())

                        // Counted only on natural completion; SingleSkip sends its stop tracking
                        // but leaves this count unchanged.
                        adsCompleted += 1
                    }

                    is ADVIMAEvent.SingleSkip -> {
                        AppLogger.logDebug("ADVService Single Skip event")

                        isSkipSingle = true
                        // Both skip and stop are sent, so every single start tracked above still
                        // gets a matching stop.
                        analyticsDispatcher.trackAdSingleSkip(collectSingleData(event.ad) + collectData())
                        analyticsDispatcher.trackAdSingleStop(collectSingleData(event.ad) + collectData())
                    }
                    is ADVIMAEvent.SingleClick -> {
                        AppLogger.logDebug("ADVService Single Click event")

                        analyticsDispatcher.trackAdSingleClick(collectSingleData(event.ad) + collectData())
                    }
                    is ADVIMAEvent.Tapped -> {
                        AppLogger.logDebug("ADVService Tapped event")

                        adIsTapped.trigger(true)
                    }
                    is ADVIMAEvent.Complete -> {
                        AppLogger.logDebug("ADVService Complete event")
                        adIsPlaying = false

                        when {
                            !background -> {
                                when (adPhaseType) {
                                    AdPhase.preroll -> { // preroll
                                        // Preroll: move to the next cursor entry and either load
                                        // it or end the preroll.
                                        this.adTemplateCursor = this.adTemplateCursor?.next
                                        this.playAdvOrEndPreroll()
                                    }

                                    AdPhase.midroll -> { // midroll
                                        // Midroll: the phase ends here and the cursor stays where
                                        // it is.
                                        isAdPhase = false

                                        trackAdStop()
                                    }

                                }
                            }
                            background -> {
                                AppLogger.logDebug("CHECK: we received a CONTENT RESUME event while in background")
                            }

                        }

                    }

                    is ADVIMAEvent.AllAdsComplete -> {
                        AppLogger.logDebug("ADVService AllAdsComplete event")
                        adTemplateCursor?.incrementNumber()
                    }

                    is ADVIMAEvent.SkipStateChanged -> {
                        isSkipState = true
                    }

                    is ADVIMAEvent.AdBuffering -> {
                        if (background) {
                            AppLogger.logDebug("ADV STATE adIsPaused from BUFFERING")
                            pause()
                            adIsPaused = false // pause() mette su true la variabile. Qui mettiamo subito a false per indicare lo stato di FINTA pausa
                        }
                    }
                }

            }
        }

        // With an empty URL the cursor holds an empty list, and whether anything loads depends on
        // the cursor's left count.
        playAdvOrEndPreroll()
    }

    /**
     * forcestop only suppresses prerollComplete; the manual-stop tracking and the teardown of
     * loader and manager still run.
     */
    fun stop(forcestop : Boolean = false) {
        adIsPlaying = false

        // if preroll still running(user hit pause or stop before start or before ad break end), then notify with the number of completed ads
        if (!forcestop && isAdPhase && adPhaseType == AdPhase.preroll) {
            prerollComplete.trigger(adsCompleted)
        }
        if(isAdPhase){
            trackAdManualStop()
        }

        // Cleared only after trackAdManualStop, because that method checks isAdPhase itself and
        // would send nothing otherwise.
        isAdPhase = false
        advIMAService.destroyAdsLoader()
        advIMAService.destroyAdsManager()

        // reset values
        adPhaseType = AdPhase.preroll
        adTemplateCursor = null
        initParams = null
    }

    /**
     * The manager and player are paused on every call; only the flag change and the pause tracking
     * are de-duplicated.
     */
    fun pause() {
        advIMAService.mAdsManager?.pause()
        advIMAService.player?.pause()

        if (adIsPaused) return // ignore on back to back
        adIsPaused = true

        analyticsDispatcher.trackAdSinglePause(collectSingleData(advIMAService.adCurrent) + collectData())
    }

    /**
     * Mirrors pause: the IMA service and player always resume, but resume tracking is sent only on
     * a paused-to-playing change.
     */
    fun resume() {
        advIMAService.resume()
        advIMAService.player?.play()

        if (!adIsPaused) return // ignore on back to back
        adIsPaused = false

        analyticsDispatcher.trackAdSingleResume(collectSingleData(advIMAService.adCurrent) + collectData())
    }

    fun skip() {
        advIMAService.mAdsManager?.skip()

    }


    /**
     * The flag argument is not read; this method always enters background mode.
     */
    fun background(flag: Boolean) {
        background = true
        advIMAService.removeListenerAdsLoader()
        advIMAService.background = true

        if (advIMAService.mAdsManager != null && isAdPhase) {

            // A started ad is only paused so that it can resume later; an unstarted one has its
            // manager destroyed, and foreground() reloads it from the cursor instead.
            if (advIMAService.started) {
                advIMAService.mAdsManager?.pause()
            } else {
                advIMAService.destroyAdsManager()
            }

            // !isAdPaused esclude la parte che fa il back to back
            if (!adIsPaused && isInSingle) {
                analyticsDispatcher.trackAdSinglePause(collectSingleData(advIMAService.adCurrent) + collectData())
            }
        }
    }

    fun foreground() {
        background = false
        advIMAService.background = false

        if (!isAdPhase) return

        // Nothing had started before going to the background, so the current cursor entry is
        // loaded again.
        if (!advIMAService.started) {
            playAdvOrEndPreroll()
            return
        }

        // advIMAService.resume() reports whether playback could continue; if it could, a user
        // pause made before the app went to the background is applied again through pause().
        if (advIMAService.resume()) {
            when (adIsPaused) {
                true -> pause() // keep adIsPaused at true
                false -> if (isInSingle) {
                    analyticsDispatcher.trackAdSingleResume(collectSingleData(advIMAService.adCurrent) + collectData())
                }
            }
        } else {
            // The interrupted single is reported as stopped; during midroll nothing else happens.
            analyticsDispatcher.trackAdSingleStop(collectSingleData(advIMAService.adCurrent) + collectData())

            // the ad could not be resumed: during a preroll move on to the next ad
            if (adPhaseType == AdPhase.preroll) {
                adIsPlaying = false
                adTemplateCursor = adTemplateCursor?.next
                playAdvOrEndPreroll()
            }
        }
    }

    /**
     * Example: with a one-entry cursor, the first call loads that entry; after Complete the cursor
     * becomes its next (possibly null), and the second call takes the else branch and triggers
     * prerollComplete with adsCompleted.
     */
    private fun playAdvOrEndPreroll() {
        val adTC = adTemplateCursor
        if (adTC != null && adTC.left > 0) {
            isAdPhase = true
            isAdLoading = true

            adTemplateCursor?.let { advIMAService.load(it.current) }

        } else {

            adIsPlaying = false
            val aIP = isAdPhase
            if (aIP) {
                // Any exception from the stop tracking is swallowed so the phase flags and the
                // prerollComplete trigger below still run.
                try { trackAdStop() } catch (me: Exception) {}
            }
            isAdPhase = false

            prerollComplete.trigger(adsCompleted)

            // The switch to midroll happens only when a cursor object still exists and reports a
            // total above 0; if the cursor moved to null, the phase stays preroll.
            val cursor = adTemplateCursor
            if (cursor != null && cursor.total > 0) {
                adPhaseType = AdPhase.midroll
            }
        }

    }

    /**
     * False when no ad is current.
     */
    fun isSkippable(): Boolean {
        val adCurrent = advIMAService.adCurrent
        return adCurrent != null && adCurrent.isSkippable
    }

    fun trackAdPlayClick() {
        // Unlike the single-ad tracking calls above, the ad data and the phase data are passed as
        // two separate maps here.
        analyticsDispatcher.trackAdPlayClick(collectSingleData(advIMAService.adCurrent), collectData())
    }

    fun trackAdPauseClick() {
        analyticsDispatcher.trackAdPauseClick(collectSingleData(advIMAService.adCurrent), collectData())
    }

    fun trackAdManualStop() {
        // Checks the same flag as stop() does before calling it, so the manual stop is sent only
        // while an ad phase is active.
        if(isAdPhase) {
            analyticsDispatcher.trackAdManualStop(collectData())
        }
    }

    fun trackAdStop() {
        analyticsDispatcher.trackAdStop(collectData())
    }

    override fun dispose() {
        // Teardown is posted to the main looper, so it runs there after work already queued, not
        // during this call.
        Handler(context.mainLooper).post {
            super.dispose()
            // Unsubscribing comes before advIMAService.dispose(), so this handler does not react
            // to anything the teardown emits.
            advIMAService.event.unsubscribe(this)
            advIMAService.dispose()

            listOf(
                advIMAService.event,
                onAdvsStart,
                onMidStart,
                prerollComplete,
                adIsPlayingChange,
                adIsPausedChange,
                isAdLoadingChange,
                isAdPhaseChange,
                adIsInSingleChange,
                isSkipSingleChange,
                isSkipStateChange,
                adIsTapped
            ).forEach{
                it.dispose()
            }
        }
    }
    /**
     * Passes straight through to the IMA service's stored progress value in both directions.
     */
    fun getContentProgress(): VideoProgressUpdate {
        return advIMAService.videoProgress
    }
    fun setContentProgress(value: VideoProgressUpdate){
        advIMAService.videoProgress = value
    }

    fun updateSkipMode(chromecastState : ChromecastConnectionState, playInBackgroundSetting : Boolean, audioBackgroundService : Boolean, isInPip : Boolean, isDisplaying : Boolean){
        // Skip mode is on as soon as any of the options is true; only when all of them are false
        // the natural ad skipping can take place
       advIMAService.skipMode = listOf(
            (chromecastState != ChromecastConnectionState.DISCONNECTED),
            playInBackgroundSetting,
            audioBackgroundService,
            isInPip,
            isDisplaying
        ).contains(true)
    }

    /**
     * Builds a one-entry list, or an empty list when the URL is empty, and passes the fixed key,
     * name and zero numbers as they stand.
     */
    fun createTemplateCursor(adCollectionUrl: String): AdTemplateCursor {
        val list = arrayListOf<String>()
        if (adCollectionUrl.isNotEmpty()) list.add(adCollectionUrl)
        return AdTemplateCursor("AdKey", "AdName", 0, 0, list)
    }
}
