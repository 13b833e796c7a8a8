// Stand-in for the video-analytics tracking library's adapter core (not served; an analytics collector, not rebuilt):
// a tracker follows one player's view (start, join, pause, buffering, seeks, errors, stop) and hands each event, with
// its parameters, to its listeners, among them the plugin that reports it.
package ads.adapter

import adstate.AdState
import app.config.BaseAdsPlugin

abstract class BaseTracker<PlayerT : Any>(var player: PlayerT?) {
    var plugin: BaseAdsPlugin? = null
    var playerName: String? = null
    var playerVersion: String? = null
    val eventListeners = mutableListOf<PlaybackTracker.Listener>()
    val adState: AdState by lazy { createAdState() }
    var isStarted = false
        private set
    var isJoined = false
        private set
    var isPaused = false
        private set

    open fun createAdState(): AdState = AdState()

    open fun registerListeners() {}

    open fun getMediaDuration(): Long? = null

    open fun getCurrentPlayhead(): Double? = null

    open fun getElapsedSeconds(): Double? = null

    fun addEventListener(listener: PlaybackTracker.Listener) {
        eventListeners += listener
    }

    open fun fireStart(params: Map<String, String?> = emptyMap()) {
        if (isStarted) return
        isStarted = true
        fire("start", params)
    }

    open fun fireJoin(params: Map<String, String?> = emptyMap()) {
        if (!isStarted || isJoined) return
        isJoined = true
        fire("join", params)
    }

    fun firePause() {
        if (!isJoined || isPaused) return
        isPaused = true
        fire("pause", emptyMap())
    }

    fun fireResume() {
        if (!isPaused) return
        isPaused = false
        fire("resume", emptyMap())
    }

    fun fireBufferBegin() = fire("bufferBegin", emptyMap())
    fun fireBufferEnd() = fire("bufferEnd", emptyMap())
    fun fireSeekBegin() = fire("seekBegin", emptyMap())
    fun fireSeekEnd() = fire("seekEnd", emptyMap())

    fun fireError(code: String?, message: String?, metadata: String? = null) =
        fire("error", mapOf("errorCode" to code, "msg" to message, "errorMetadata" to metadata))

    open fun fireStop(params: Map<String, String?> = emptyMap()) {
        if (!isStarted) return
        isStarted = false
        isJoined = false
        isPaused = false
        fire("stop", params)
    }

    open fun release() {
        fireStop()
        player = null
    }

    protected fun fire(event: String, params: Map<String, String?>) = eventListeners.toList().forEach { it.onEvent(event, params) }

    companion object {
        fun seekStarted(tracker: BaseTracker<*>) = tracker.fireSeekBegin()
        fun seekEnded(tracker: BaseTracker<*>) = tracker.fireSeekEnd()
    }
}

/** A player's tracker; its static forms are the calls the player's analytics listener makes. */
abstract class PlaybackTracker<PlayerT : Any>(player: PlayerT?) : BaseTracker<PlayerT>(player) {
    interface Listener {
        fun onEvent(event: String, params: Map<String, String?>) {}
    }

    companion object {
        fun start(tracker: BaseTracker<*>) = tracker.fireStart()
        fun paused(tracker: BaseTracker<*>) = tracker.firePause()
        fun bufferingStarted(tracker: BaseTracker<*>) = tracker.fireBufferBegin()
        fun bufferingEnded(tracker: BaseTracker<*>) = tracker.fireBufferEnd()
        fun detach(tracker: BaseTracker<*>) = tracker.eventListeners.clear()
        fun reportError(tracker: BaseTracker<*>, code: String?, message: String?, metadata: String?, level: Int) =
            tracker.fireError(code, message, metadata)
    }
}
