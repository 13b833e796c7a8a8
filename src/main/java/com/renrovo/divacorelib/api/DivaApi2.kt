/*
 * Gathers the player, video, general, media-analytics and multiview APIs behind one listener hub,
 * creating each one lazily on first access. Listeners passed in are routed by type to every
 * sub-API whose listener interface they implement. The dispose and removeAllListeners calls fan
 * out to all five sub-APIs.
 */
package com.renrovo.divacorelib.api

import media.analytics.config.AnalyticsListener
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.api.general.GeneralListener
import com.renrovo.divacorelib.api.general.GeneralNotifier
import com.renrovo.divacorelib.api.mediaanalytics.MediaAnalyticsNotifier
import com.renrovo.divacorelib.api.multiview.MultiviewListener
import com.renrovo.divacorelib.api.multiview.MultiviewNotifier
import com.renrovo.divacorelib.api.player.PlaybackSession
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.api.video.VideoListener
import com.renrovo.divacorelib.api.video.VideoObservable

open class DivaApi2(private val instanceName: String? = null) : ListenerHub<DivaListener>() {

    /**
     * Each sub-API is built on first read; init reads mediaAnalyticsApi, so that one always exists
     * once construction finishes.
     */
    val playerApi by lazy {
        PlaybackSession(instanceName)
    }
    val videoApi by lazy {
        VideoObservable()
    }
    val generalApi by lazy {
        GeneralNotifier()
    }
    val mediaAnalyticsApi: MediaAnalyticsNotifier by lazy {
        MediaAnalyticsNotifier()
    }
    val multiviewApi by lazy {
        MultiviewNotifier()
    }
    // The video and media-analytics APIs under the names the engine and its services read them by.
    val video: VideoObservable get() = videoApi
    val mediaAnalytics: MediaAnalyticsNotifier get() = mediaAnalyticsApi
    val analyticsHub: MediaAnalyticsNotifier get() = mediaAnalyticsApi
    fun mediaAnalytics(): MediaAnalyticsNotifier = mediaAnalyticsApi
    init {
        // The lambda reads playerApi.sessionId on each call, so the player API is only created
        // when this provider is first invoked.
        mediaAnalyticsApi.registerSessionIdProvider { playerApi.sessionId }
    }

    /**
     * A listener that implements several interfaces is added to each matching sub-API; this hub's
     * own list stays empty because super is not called.
     */
    override fun registerListener(listener: DivaListener) {
        (listener as? AnalyticsListener)?.let { mediaAnalyticsApi.registerListener(it) }
        (listener as? PlayerEventListener)?.let { playerApi.registerListener(it) }
        (listener as? VideoListener)?.let { videoApi.registerListener(it) }
        (listener as? GeneralListener)?.let { generalApi.registerListener(it) }
        (listener as? MultiviewListener)?.let { multiviewApi.registerListener(it) }
    }

    override fun unregisterListener(listener: DivaListener) {
        (listener as? AnalyticsListener)?.let { mediaAnalyticsApi.unregisterListener(it) }
        (listener as? PlayerEventListener)?.let { playerApi.unregisterListener(it) }
        (listener as? VideoListener)?.let { videoApi.unregisterListener(it) }
        (listener as? GeneralListener)?.let { generalApi.unregisterListener(it) }
        (listener as? MultiviewListener)?.let { multiviewApi.unregisterListener(it) }
    }

    /**
     * Reading each lazy property here creates any sub-API not yet used, only to dispose it; this
     * hub's own list and action slot are left untouched.
     */
    override fun dispose() {
        playerApi.dispose()
        videoApi.dispose()
        generalApi.dispose()
        mediaAnalyticsApi.dispose()
        multiviewApi.dispose()
    }

    /**
     * Registers in array order and skips null entries.
     */
    fun loadAll(divaListeners: Array<DivaListener?>) {
        divaListeners.forEach {
            it?.run(::registerListener)
        }
    }

    override fun removeAllListeners() {
        mediaAnalyticsApi.removeAllListeners()
        playerApi.removeAllListeners()
        videoApi.removeAllListeners()
        generalApi.removeAllListeners()
        multiviewApi.removeAllListeners()
    }
}
