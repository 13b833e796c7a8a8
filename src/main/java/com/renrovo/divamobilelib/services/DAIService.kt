/*
 * Runs Google IMA dynamic ad insertion for live sources and reports ad analytics. run() lets
 * non-googleLive sources pass straight through; for googleLive it tears down the previous loader
 * and stream manager, builds a stream display container around DAIPlayer and containerView, and
 * requests a live stream. The loader's StreamManager then feeds ad events into analytics and the
 * adActive flag, and DAIPlayer's urlEvent returns the stitched URL to the caller's callback as a
 * copied source. Player time and pause state arrive through setters and reach the player, the
 * workaround and the pause/resume analytics. cancel() detaches every listener, and dispose() also
 * releases the loader and player.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.view.ViewGroup
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DaiType
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamManager
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import app.logging4.AppLogger
import java.util.Locale
import kotlin.properties.Delegates

/**
 * daiImaAdTagParameters is read only when run() builds a request, so changing it affects later
 * requests only.
 */
internal class DAIService(
    val context: Context,
    val resolver: TemplateTags,
    val analyticsDispatcher: AnalyticsDispatcher,
    var daiImaAdTagParameters: Map<String, String> = hashMapOf()
) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("adActiveOf") fun getAdActive() = adActive
    // The setters in the call form the engine uses.
    @JvmName("videoProgressSet") fun setVideoProgress(value: VideoProgressUpdate) { videoProgress = value }
    @JvmName("mediaPlayerStatePausedSet") fun setMediaPlayerStatePaused(value: Boolean) { mediaPlayerStatePaused = value }


    val adActiveChange = EventStream<Boolean>()
    val imadaiWorkaround = IMADAIWorkaround()

    /**
     * Every new progress value goes to DAIPlayer and, as a Double current time, to the workaround
     * that run() and AD_BREAK_STARTED rely on.
     */
    var videoProgress by Delegates.observable(VideoProgressUpdate.VIDEO_TIME_NOT_READY) { _, _, n ->
        videoStreamPlayer.videoProgress = n
        imadaiWorkaround.receivePlayerTime(n.currentTime.toDouble())
    }

    var containerView: ViewGroup? = null

    private var manager: StreamManager? = null

    val mSdkFactory = ImaSdkFactory.getInstance()
    private var loader: AdsLoader? = null

    val mImaSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
    private var adErrorListener: AdErrorEvent.AdErrorListener? = null

    val videoStreamPlayer = DAIPlayer()

    /**
     * Set true at AD_BREAK_STARTED and false at AD_BREAK_ENDED or in cancel(); observableEvent
     * ties changes to adActiveChange.
     */
    var adActive by Delegates.observableEvent(false, adActiveChange)

    /**
     * Reports only a real change, during an ad break, with a live stream manager; setting paused
     * to true twice in a row reports one pause.
     */
    var mediaPlayerStatePaused by Delegates.observable(false) { _, o, n ->
        if (o != n && adActive && manager != null) {
            if (n) {
                AppLogger.logDebug("Ad single pause")
                analyticsDispatcher.trackAdSinglePause(collectSingleData(manager?.currentAd) + collectData())
            } else {
                AppLogger.logDebug("Ad single resume")
                analyticsDispatcher.trackAdSingleResume(collectSingleData(manager?.currentAd) + collectData())
            }
        }
    }

    init {
        with(mImaSettings) {
            val currentLang = Locale.getDefault()
            language = currentLang.language
        }
    }

    fun getAdsLoader(): AdsLoader? {
        return loader
    }

    fun run(oldSource: VideoSourceClean?, newSource: VideoSourceClean, callback: (AdError?, VideoSourceClean?, VideoSourceClean) -> Unit) {
        // A non-googleLive source gets a null error and comes back unchanged, with no loader
        // touched.
        if (newSource.daiType != DaiType.googleLive) {
            AppLogger.logDebug("Skipping DAI")
            callback(null, oldSource, newSource)
            return
        }
        AppLogger.logDebug("Performing DAI")
        // cancel() runs first so listeners come off the old loader and manager before they are
        // destroyed and released.
        cancel()
        manager?.destroy()
        manager = null
        loader?.release()
        loader = null

        // Create the stream display container and pass the video player into it.
        val container = mSdkFactory.createStreamDisplayContainer()
        container.videoStreamPlayer = videoStreamPlayer
        // containerView must be set before run() gets a googleLive source, or this throws
        // NullPointerException.
        container.adContainer = containerView!!

        // Create ads loader
        loader = mSdkFactory.createAdsLoader(context, mImaSettings, container)
        loader?.addAdsLoadedListener(adsLoaderListener)

        // The same listener is later added to the stream manager, so loader and stream errors both
        // report a failure, cancel, and hand back the original sources with the error.
        val errorListener = AdErrorEvent.AdErrorListener { adErrorEvent ->
            analyticsDispatcher.trackAdSingleFail(collectData() + collectSingleData(manager?.currentAd))
            cancel()
            AppLogger.logDebug("DAI $adErrorEvent")
            callback(adErrorEvent.error, oldSource, newSource)
        }
        adErrorListener = errorListener
        loader?.addAdErrorListener(errorListener)
        with(videoStreamPlayer) {
            // Dropping any earlier subscription keeps one callback per run() call.
            urlEvent.unsubscribeOwner(this@DAIService)
            addDisposable(urlEvent.subscribe(this@DAIService) { u ->
                videoStreamPlayer.urlEvent.unsubscribeOwner(this@DAIService)
                // The copy takes u as its first constructor property and keeps the rest of
                // newSource.
                val cVideoSourceClean = newSource.copy(u)
                callback(null, oldSource, cVideoSourceClean)
            })
        }

        if (newSource.daiType == DaiType.googleLive) {

            // The asset key for the live request comes from resolving the source uri through
            // TemplateTags.
            val sid = resolver.resolve(newSource.uri)

            // Request a stream for a live video stream
            val request = mSdkFactory.createLiveStreamRequest(sid, null)

            // Pass the ad tag parameters for the live stream
            request.adTagParameters = daiImaAdTagParameters

            // Make the request
            loader?.requestStream(request)
        }
    }

    // region AdsLoader Listener
    private val adsLoaderListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
        this@DAIService.manager = adsManagerLoadedEvent.streamManager ?: return@AdsLoadedListener
        this@DAIService.manager?.addAdEventListener(this@DAIService.adEventListener)
        this@DAIService.adErrorListener?.let { this@DAIService.manager?.addAdErrorListener(it) }
        val sid = this@DAIService.manager?.streamId
        // An empty stream id is stored as null, so resolver readers see one missing-id form.
        val streamId = if (sid.isNullOrEmpty()) null else sid
        this@DAIService.resolver.putString("dai.streamID", streamId)
        AppLogger.logDebug("Stream created with id: $streamId")
    }
    // endregion

    // region Ad Event Listener
    private val adEventListener = AdEvent.AdEventListener { adEvent ->
        AppLogger.logDebug(adEvent.type)

        when (adEvent.type) {
            // A break start sends break analytics, raises adActive, and starts the workaround from
            // the current player time with the current ad.
            AdEventType.AD_BREAK_STARTED -> {
                analyticsDispatcher.trackAdStart(collectData())
                adActive = true
                manager?.currentAd?.let { imadaiWorkaround.start(videoProgress.currentTime.toDouble(), it) }
            }
            AdEventType.STARTED -> analyticsDispatcher.trackAdSingleStart(collectSingleData(adEvent.ad) + collectData())
            // A skipped ad gets a stop after its skip, so each started ad ends with a stop, as
            // COMPLETED gives.
            AdEventType.SKIPPED -> {
                analyticsDispatcher.trackAdSingleSkip(collectSingleData(adEvent.ad) + collectData())
                analyticsDispatcher.trackAdSingleStop(collectSingleData(adEvent.ad) + collectData())
            }
            AdEventType.COMPLETED -> analyticsDispatcher.trackAdSingleStop(collectSingleData(adEvent.ad) + collectData())
            AdEventType.CLICKED -> analyticsDispatcher.trackAdSingleClick(collectSingleData(adEvent.ad) + collectData())
            AdEventType.AD_BREAK_ENDED -> {
                analyticsDispatcher.trackAdStop(collectData())
                adActive = false
            }
            else -> {
            }
        }
    }
    // endregion

    private fun collectSingleData(ad: Ad?): HashMap<String, Any> {
        // ad may be null
        val data = hashMapOf<String, Any>()
        // With no ad both keys are still present: duration 0 and an empty title.
        data["ad_duration"] = ad?.duration ?: 0
        data["ad_title"] = ad?.title ?: ""
        return data
    }

    /**
     * A manual stop is reported only if a break was active. The loader and manager are left alive;
     * run() and dispose() release them.
     */
    fun cancel() {
        if (adActive) {
            analyticsDispatcher.trackAdManualStop(collectData())
        }
        adActive = false
        loader?.removeAdsLoadedListener(adsLoaderListener)
        manager?.removeAdEventListener(adEventListener)
        adErrorListener?.let {
            loader?.removeAdErrorListener(it)
            manager?.removeAdErrorListener(it)
        }
        videoStreamPlayer.urlEvent.unsubscribeOwner(this)
        resolver.remove("dai.streamID")
        adErrorListener = null
    }

    fun collectData(): HashMap<String, Any> {
        val data = hashMapOf<String, Any>()
        // Every event map tags the ad type as mid, whatever the break.
        data["ad_type"] = "mid"
        return data
    }

    /**
     * cancel() first detaches the listeners; contentComplete() then goes to the loader before
     * release(), and the loader reference is not cleared.
     */
    override fun dispose() {
        cancel()
        imadaiWorkaround.dispose()
        containerView = null
        adActiveChange.dispose()
        loader?.contentComplete()
        videoStreamPlayer.dispose()
        loader?.release()
        super.dispose()
    }
}
