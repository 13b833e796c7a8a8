/*
 * Ad and analytics plugin for one ExoPlayer. It builds a PlaybackSession tracker on demand, sends
 * the /init request only once, and hands ad break start and end to an ad tracker. Ad events take
 * one of two paths. With an ads loader, the handler is only installed. Without one, this class
 * fires the break events itself and toggles the session's inAdBreak flag.
 */
package app.diva.ads

import ads.adapter.AdAdapter
import ads.adapter.BaseTracker
import app.valnora.Logger
import android.content.Context
import app.config.BaseAdsPlugin
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.android.gms.internal.pal.AppHelpers
import media.analytics.config.MediaAnalyticsConfiguration

class DivaAdsPlugin(
    val player: ExoPlayer,
    metadataPlugin: DivaMetadataPlugin,
    context: Context,
    val metadataSource: MediaAnalyticsConfiguration?,
) : BaseAdsPlugin(metadataPlugin, context) {
    /**
     * Calling this builds the session on first use, so asking for the duration also starts
     * tracking; a null media duration reports 0.
     */
    override fun getDuration(): Long? =
        createAnalytics()?.getMediaDuration() ?: 0L

    var adsLoader: AdsLoader? = null
    /**
     * Evaluated once, so whether adsLoader is set at first access fixes the handler type for this
     * plugin's whole life.
     */
    val adsHandlerLazy = lazy(AdsLoaderProvider(this))

    override fun getPlayhead(): Double =
        createAnalytics()?.getCurrentPlayhead() ?: 0.0

    override fun fireInit(map: MutableMap<String, String>?) {
        // A null map becomes a fresh one; a map that is passed in is changed in place by the three
        // writes below.
        val params = map ?: mutableMapOf()

        params["mediaDuration"] = "0.0"
        params["rendition"] = ""
        params["playhead"] = "0.0"

        Logger.LogWriter.log(Logger.LogLevel.SILENT,
            "[Plugin:${instanceId}] fireInit isInitiated:${isInitiated} isStarted: ${isStarted} params: ${AppHelpers.toJson(params)}",
        )

        // Repeat calls after init or start send nothing new and only flush pending work.
        if (isInitiated || isStarted) {
            processPending()
            return
        }

        viewState.renew()
        setupCommunication()

        if (!pingCounter.isRunning) pingCounter.start()
        if (!beatCounter.isRunning) beatCounter.start()

        isInitiated = true
        initStopwatch.start()

        val initParams = requestBuilder.buildParams("/init", params)
        sendRequest("/init", initParams)

        // Logs the title, or the media resource when the built params have no title.
        val title = initParams["title"] ?: initParams["mediaResource"]
        Logger.LogWriter.notice("/init $title")
        Logger.LogWriter.log(Logger.LogLevel.SILENT, "[Plugin:${instanceId}] sendInit params: ${AppHelpers.toJson(initParams)}")

        updateState()
        processPending()
    }

    override fun isLiveStream(): Boolean = config.contentIsLive ?: false

    fun onAdBreakStart(
        adsLoader: AdsLoader?,
        breakPosition: AdAdapter.AdBreakPosition,
        adId: String?,
    ) {
        // With a loader, the handler is only installed and no events are fired here.
        if (adsLoader != null) {
            this.adsLoader = adsLoader
            setAdTracker(adsHandlerLazy.value as AdAdapter<*>)
        } else {
            (createAnalytics() as? PlaybackSession)?.inAdBreak = true
            // Without a loader, break start, start and join are fired in that order, with
            // placeholder ad fields.
            setAdTracker(adsHandlerLazy.value as AdAdapter<*>)
            val params = hashMapOf(
                "breakPosition" to breakPosition.toString(),
                "type" to adId,
                "adResource" to "-",
                "adTitle" to "-",
            )
            adTracker?.fireAdBreakStart(params)
            adTracker?.fireStart(params)
            adTracker?.fireJoin(params)
        }
    }

    fun onAdBreakEnd(breakPosition: AdAdapter.AdBreakPosition, adId: String?) {
        // While a loader is set, break end is left to it and nothing is fired.
        adsLoader?.let { return }
        val params = hashMapOf(
            "breakPosition" to breakPosition.toString(),
            "type" to adId,
        )
        adTracker?.fireStop(params)
        adTracker?.fireAdBreakStop(params)
        (createAnalytics() as? PlaybackSession)?.inAdBreak = false
    }

    override fun createAnalytics(): BaseTracker<*>? =
        if (tracker == null) {
            val session = PlaybackSession(player)
            session.registerListeners()
            session.playerName = metadataSource?.playerName
            session.playerVersion = metadataSource?.divaVersion
            updateAdapterState(false)
            tracker = session
            session.plugin = this
            session.addEventListener(adapterListener)
            updateState()
            tracker
        } else {
            tracker
        }
}
