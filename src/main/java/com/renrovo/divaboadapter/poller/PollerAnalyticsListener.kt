/*
 * Starts the poller on the first play or start event and stops it on an error or close event; the
 * started flag blocks repeated start or stop calls.
 */
package com.renrovo.divaboadapter.poller

import app.analytics4.AnalyticsEvent
import com.renrovo.divacorelib.api.PlaybackCallbacks

/**
 * Poller Analytics implementation
 *
 * @param startPoller Poller start callback.
 * @param stopPoller Poller stop callback.
 */
class PollerAnalyticsListener(
        private val startPoller: () -> Unit,
        private val stopPoller: () -> Unit
) : PlaybackCallbacks {

    private var started = false

    override fun onAnalyticsCallback(event: AnalyticsEvent) {
        // Any other event type is ignored and leaves the flag unchanged.
        when (event.type) {
            "video_play" -> {
                if (!started) {
                    started = true
                    startPoller()
                }
            }
            "video_start" -> {
                if (!started) {
                    started = true
                    startPoller()
                }
            }
            "video_error", "video_close", "entitlement_error", "video_drm_error" -> {
                if (started) {
                    stopPoller()
                    // Clearing the flag lets a later play or start event start the poller again.
                    started = false
                }
            }
        }
    }
}
