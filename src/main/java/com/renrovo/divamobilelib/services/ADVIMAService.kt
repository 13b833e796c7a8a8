/*
 * Wraps the IMA SDK ad loader and ads manager for one player, turning SDK callbacks into
 * ADVIMAEvent values on `event` and raw event types on `onAdvEvent`. The `load` method builds an
 * ads request that uses the player's content progress provider and registers this instance as the
 * loader's listener. `onAdsManagerLoaded` then keeps the manager, attaches this instance to it and
 * initialises it. When LOADED or AD_BREAK_READY arrives, the manager is started unless skipMode or
 * background blocks it. The started and adBreakReady flags describe the current break and are
 * cleared on load, on content resume and when the manager is destroyed.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import com.renrovo.divamobilelib.events.EventStream as EventChannel
import com.renrovo.divamobilelib.utils.UiThread
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import java.util.Locale

/**
 * One instance serves as loaded, error and event listener for both loader and manager, so teardown
 * detaches it by reference.
 */
class ADVIMAService(
        val context: Context
) : AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    private val mSdkFactory: ImaSdkFactory
    var adsLoader: AdsLoader? = null
        private set
    private var containerView: ViewGroup? = null

    private val mImaSettings: ImaSdkSettings

    /**
     * When true, neither LOADED nor AD_BREAK_READY calls start on the manager.
     */
    var background = false

    /**
     * When true, LOADED and AD_BREAK_READY return before any start call, though AD_BREAK_READY
     * still sets adBreakReady first.
     */
    var skipMode = false

    var mAdsManager: AdsManager? = null

    /**
     * Only preroll lets LOADED start the manager; AD_BREAK_READY starts it whatever the phase.
     */
    var adPhaseType: AdPhase = AdPhase.preroll

    val event = EventChannel<ADVIMAEvent>()
    val onAdvEvent = EventChannel<AdEvent.AdEventType>()

    var player: BasicExoPlayer? = null

    var videoProgress: VideoProgressUpdate

    /**
     * Last ad seen in events; SKIPPABLE_STATE_CHANGED, CONTENT_RESUME_REQUESTED and AD_BUFFERING
     * report this value, not the event's own ad.
     */
    var adCurrent: Ad? = null

    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED or manager destruction.
     */
    var started = false

    var adBreakReady = false

    init {
        videoProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY

        mSdkFactory = ImaSdkFactory.getInstance()

        mImaSettings = ImaSdkFactory.getInstance().createImaSdkSettings()

        val currentDeviceLocale = Locale.getDefault()
        // Ad UI language follows the device locale's language code, for example "it" on an Italian
        // device.
        mImaSettings.language = currentDeviceLocale.language
        mImaSettings.isAutoPlayAdBreaks = true
    }

    /**
     * Listeners come off before contentComplete, so no later loader callback reaches this
     * instance.
     */
    fun destroyAdsLoader() {
        Log.d("ADVIMASERVICE", "destroy loader")
        removeListenerAdsLoader()
        adsLoader?.contentComplete()
        adsLoader = null
    }

    /**
     * Listeners are removed before discard and destroy so teardown routes no events here; flags
     * reset so the next load starts clean.
     */
    fun destroyAdsManager() {
        Log.d("ADVIMASERVICE", "destroy manager")
        mAdsManager?.removeAdErrorListener(this)
        mAdsManager?.removeAdEventListener(this)
        mAdsManager?.discardAdBreak()
        mAdsManager?.destroy()
        mAdsManager = null

        started = false
        adBreakReady = false
    }

    /**
     * The raw channel is disposed first and the mapped event channel last, after loader and
     * manager teardown.
     */
    fun dispose() {
        Log.d("ADVIMASERVICE", "dispose")

        containerView = null
        onAdvEvent.dispose()

        destroyAdsLoader()
        destroyAdsManager()

        adCurrent = null

        event.dispose()
    }

    fun load(vastPath: String) {
        // Progress, flags and adCurrent are reset so nothing from a previous break carries into
        // the new request.
        videoProgress = VideoProgressUpdate.VIDEO_TIME_NOT_READY

        Log.d("ADVIMASERVICE", "requesting vast: $vastPath")

        started = false
        adBreakReady = false

        adCurrent = null

        if (containerView != null) {
        }

        val request = mSdkFactory.createAdsRequest()
        request.adTagUrl = vastPath
        // The player and its provider must be set beforehand; either being null throws
        // NullPointerException through !!.
        request.contentProgressProvider = player?.contentProgressProvider!!
        // Removing before adding keeps one registration each, so repeated loads do not duplicate
        // callbacks.
        removeListenerAdsLoader()
        adsLoader?.addAdErrorListener(this)
        adsLoader?.addAdsLoadedListener(this)
        adsLoader?.requestAds(request)
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Log.e("ADVIMASERVICE", "Ad Error: " + adErrorEvent.error.message)

        // The error is posted to the main handler so subscribers run on the main thread; the
        // reported ad is null when no manager exists.
        destroyAdsLoader()
        // Report the error on the main thread
        UiThread.mainHandler.get().post {
            event.emit(ADVIMAEvent.Error(mAdsManager?.currentAd))
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS)
            Log.d("ADVIMASERVICE", "AdEvent: " + adEvent.type + " bg:" + background)

        // Every type, AD_PROGRESS included, goes to the raw channel; types not matched below reach
        // only that channel.
        onAdvEvent.emit(adEvent.type)
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {

                if (skipMode) return

                // Example: with background false and phase preroll, LOADED starts the manager and
                // records the ad.
                if (!background && adPhaseType == AdPhase.preroll) {
                    mAdsManager?.start()
                    adCurrent = adEvent.ad
                }
                return
            }
            AdEvent.AdEventType.AD_BREAK_READY -> {
                adBreakReady = true

                if (skipMode) return
                if (!background) {
                    mAdsManager?.start()
                }
                return
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                started = true
                adCurrent = adEvent.ad
                event.emit(ADVIMAEvent.Start(adEvent.ad))
                return
            }
            AdEvent.AdEventType.STARTED -> {
                adCurrent = adEvent.ad
                event.emit(ADVIMAEvent.SingleStart(adEvent.ad))
                return
            }
            AdEvent.AdEventType.COMPLETED -> {
                adCurrent = adEvent.ad
                event.emit(ADVIMAEvent.SingleComplete(adEvent.ad))
                return
            }
            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                event.emit(ADVIMAEvent.SkipStateChanged(adCurrent))
                return
            }
            AdEvent.AdEventType.SKIPPED -> {
                adCurrent = adEvent.ad
                // Discarding the break after a skip stops any remaining ads in it from playing.
                mAdsManager?.discardAdBreak()
                event.emit(ADVIMAEvent.SingleSkip(adCurrent))
                return
            }
            AdEvent.AdEventType.TAPPED -> {
                event.emit(ADVIMAEvent.Tapped())
                return
            }
            AdEvent.AdEventType.CLICKED -> {
                adCurrent = adEvent.ad
                event.emit(ADVIMAEvent.SingleClick(adEvent.ad))
                return
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                event.emit(ADVIMAEvent.AllAdsComplete())
                return
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                started = false
                adBreakReady = false
                event.emit(ADVIMAEvent.Complete(adCurrent))
                return
            }
            AdEvent.AdEventType.AD_BUFFERING -> {
                event.emit(ADVIMAEvent.AdBuffering(adCurrent))
                return
            }
            else -> {
                return
            }
        }
    }

    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        Log.d("ADVIMASERVICE", "ad manager loaded")
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        mAdsManager = adsManagerLoadedEvent.adsManager

        // Attach event and error event listeners.
        mAdsManager?.addAdErrorListener(this)
        mAdsManager?.addAdEventListener(this)

        val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
        adsRenderingSettings.setPlayAdsAfterTime(-1.0)

        // Init runs after the listeners are attached, so the events it triggers reach onAdEvent.
        mAdsManager?.init(adsRenderingSettings)
    }

    fun removeListenerAdsLoader() {
        Log.d("ADVIMASERVICE", "remove listeners")
        adsLoader?.removeAdsLoadedListener(this)
        adsLoader?.removeAdErrorListener(this)
    }

    /**
     * Returns true whenever the manager exposes ad progress, whatever its values, and false when
     * there is no manager.
     */
    private fun resumable(): Boolean {
        Log.d("ADVIMASERVICE", "progress: " + mAdsManager?.getAdProgress())
        val adProgress = mAdsManager?.adProgress
        if (adProgress != null) {
            adProgress.duration
            return true
        }

        return false
    }

    /**
     * If no ad can continue, the manager is paused and its break discarded, and false tells the
     * caller to carry on without the ad.
     */
    fun resume(): Boolean {
        return if (resumable()) {
            mAdsManager?.resume()
            true
        } else {
            mAdsManager?.pause()
            mAdsManager?.discardAdBreak()
            false
        }
    }
}
