/*
 * Builds analytics events and fans them out to registered listeners. A subclass supplies platform
 * parameters and video protection data through the two abstract methods. track merges the caller's
 * maps, merges them with the platform parameters, wraps the result in an AnalyticsEvent, logs it
 * and passes it to each listener in registration order. trackVideo does the same, with the video
 * protection map added as one more argument.
 */
package app.analytics4

import android.util.Log
import com.renrovo.divacorelib.utils.DivaUtils

public abstract class AnalyticsDispatcher {
    interface Listener {
        fun receive(event: AnalyticsEvent?)
    }

    var listeners: ArrayList<Listener> = ArrayList<Listener>()
    /**
     * An exception thrown by one listener is logged and swallowed, so the listeners after it still
     * receive the event.
     */
    private fun dispatch(event: AnalyticsEvent) {
        for (item in this.listeners) {
            try {
                item.receive(event)
            } catch (error: java.lang.Exception) {
                Log.e(TAG, "Error invoking " + item + ".receive " + event)
            }
        }
    }

    private fun generatePayload(
        type: String,
        interactive: Boolean,
        vararg arguments: Map<String, Any>
    ): AnalyticsEvent {
        // The caller's maps are merged first, then combined with platform parameters that are
        // computed again for every event.
        val _eventArguments = DivaUtils.MapUtils.mergeMaps(*arguments)
        val _platformParams = this.computePlatformParams()
        val eventArguments = DivaUtils.MapUtils.mergeMaps(_platformParams, _eventArguments)
        val event = AnalyticsEvent(type, interactive, eventArguments)
        return event
    }

    public open fun track(
        type: String,
        interactive: Boolean,
        vararg eventArguments: Map<String, Any>
    ) {
        val event = this.generatePayload(type, interactive, *eventArguments)
        Log.d(TAG, event.toString())
        this.dispatch(event)
    }

    public open fun trackVideo(
        type: String,
        interactive: Boolean,
        params: Map<String, Any>
    ) {
        val videProtection = this.computeVideoProtection()
        this.track(type, interactive, params, videProtection)
    }

    public fun addListener(listener: Listener) {
        this.listeners.add(listener)
    }

    public fun removeListener(listener: Listener) {
        this.listeners.remove(listener)
    }

    public fun dispose() {
        this.listeners.clear()
    }

    public abstract fun computePlatformParams(): Map<String, Any>
    public abstract fun computeVideoProtection(): HashMap<String, Any>
    /**
     * Returns "full" only when no part of the control bar is hidden; for example (false, false,
     * true) gives "simple".
     */
    public fun getControlbarType(hideControlbarSeek: Boolean, hideControlbarVolume: Boolean, hideControlbarLive: Boolean): String {
        val type: String
        if (!hideControlbarSeek && !hideControlbarVolume && !hideControlbarLive) {
            type = "full"
        } else {
            type = "simple"
        }
        return type
    }

    companion object {
        const val TAG = "AnalyticsDispatcher"
    }
}
