/*
 * Forwards player analytics events to AnalyticsListeners through the hub's forEach. An event is
 * either passed in prebuilt or built from an action plus a session ID taken from a registered
 * provider.
 */
package com.renrovo.divacorelib.api.mediaanalytics

import media.analytics.config.AnalyticsListener
import media.analytics.config.PlayerEvent
import com.renrovo.divacorelib.api.common.ListenerHub

class MediaAnalyticsNotifier: ListenerHub<AnalyticsListener>() {
    private var sessionIdProvider: (()->String)? = null

    fun notifyAction(action: PlayerEvent.Action) {
        forEach {
            // The provider is called once per listener, so a changing provider can give listeners
            // different IDs; with no provider the ID is empty.
            val sessionID = sessionIdProvider?.invoke() ?: ""
            it.dispatchAction(PlayerEvent(sessionID, action))
        }
    }

    fun sendEvent(ev: PlayerEvent) {
        forEach { it.dispatchAction(ev) }
    }

    /** The media-analytics service's form of sendEvent. */
    fun dispatch(ev: PlayerEvent) = sendEvent(ev)

    fun registerSessionIdProvider(function: () -> String) {
        sessionIdProvider = function
    }
}
