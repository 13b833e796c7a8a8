// Stand-in for the video-analytics tracking library's plugin (not served; an analytics collector, not rebuilt; see
// ads/adapter/BaseTracker.kt): it holds the view's options, its content tracker and ad tracker, and reports the view as
// requests (/init, then each tracker event); the requests it would send go to sentRequests, in order.
package app.config

import ads.adapter.AdAdapter
import ads.adapter.BaseTracker
import ads.adapter.PlaybackTracker
import android.content.Context

open class BaseAdsPlugin(var config: PlaybackConfig, val context: Context) {
    var tracker: BaseTracker<*>? = null
    private var ads: AdAdapter<*>? = null
    val adTracker: AdAdapter<*>? get() = ads
    private var contentTracker: BaseTracker<*>? = null
    val adapter: BaseTracker<*>? get() = contentTracker
    val instanceId: Int = nextInstanceId++
    var isInitiated = false
    val isStarted: Boolean get() = tracker?.isStarted == true
    val started: Boolean get() = isStarted
    private var active = false
    private var attached = false
    val viewState = ViewState()
    val pingCounter = Counter()
    val beatCounter = Counter()
    val initStopwatch = Counter()
    val requestBuilder = RequestBuilder()
    val sentRequests = mutableListOf<Pair<String, Map<String, String?>>>()
    private val pending = mutableListOf<Pair<String, Map<String, String?>>>()
    private var communicating = false

    /** Reports each event of the content tracker as the request of that name. */
    val adapterListener = object : PlaybackTracker.Listener {
        override fun onEvent(event: String, params: Map<String, String?>) = sendRequest("/$event", requestBuilder.buildParams("/$event", params))
    }

    open fun getDuration(): Long? = tracker?.getMediaDuration()

    open fun getPlayhead(): Double = tracker?.getCurrentPlayhead() ?: 0.0

    open fun isLiveStream(): Boolean = false

    open fun createAnalytics(): BaseTracker<*>? = tracker

    open fun fireInit(params: MutableMap<String, String>?) {
        if (isInitiated) return
        setupCommunication()
        isInitiated = true
        sendRequest("/init", requestBuilder.buildParams("/init", params.orEmpty()))
    }

    fun setAdTracker(adTracker: AdAdapter<*>) {
        ads = adTracker
    }

    fun setAdapter(adapter: BaseTracker<*>?) {
        contentTracker = adapter
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setAttached(attached: Boolean) {
        this.attached = attached
    }

    fun setupCommunication() {
        communicating = true
    }

    /** A request made before the communication is set up waits for it. */
    fun sendRequest(service: String, params: Map<String, String?>) {
        if (communicating) sentRequests += service to params else pending += service to params
    }

    fun processPending() {
        if (!communicating) return
        sentRequests += pending
        pending.clear()
    }

    fun updateState() {
        active = tracker?.isStarted == true
    }

    fun updateAdapterState(attached: Boolean) {
        this.attached = attached
    }

    fun reset() {
        tracker = null
        ads = null
        contentTracker = null
        isInitiated = false
        pingCounter.stop()
        beatCounter.stop()
        initStopwatch.stop()
        pending.clear()
    }

    class ViewState {
        var views = 0
            private set

        fun renew() {
            views++
        }
    }

    class Counter {
        var isRunning = false
            private set

        fun start() {
            isRunning = true
        }

        fun stop() {
            isRunning = false
        }
    }

    /** A request's parameters: the given ones over the options' content ones. */
    inner class RequestBuilder {
        fun buildParams(service: String, params: Map<String, String?>): Map<String, String?> =
            mapOf("title" to config.contentTitle, "mediaResource" to config.contentResource, "live" to config.contentIsLive?.toString()) + params
    }

    companion object {
        private var nextInstanceId = 0
    }
}
