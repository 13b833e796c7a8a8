/*
 * Ends the current ad break when run, unless the configuration check reports true. It clears the
 * recorded ad source, and under the session lock tells an active session the break ended, first
 * closing a separate ad session for separately placed ads; with no session it logs an error.
 */
package app.client;

import api.AdPlacementType;
import api.LogConfig;

public final class AdBreakEndedTask implements Runnable {
    public final VideoAnalytics videoAnalytics;

    public AdBreakEndedTask(VideoAnalytics videoAnalytics) {
        this.videoAnalytics = videoAnalytics;
    }

    @Override
    public final void run() {
        if (videoAnalytics.checkConfigured("reportAdBreakEnded()")) {
            return;
        }
        AdPlayer session = videoAnalytics.session;
        if (session != null) {
            // The ad source is cleared before the lock and the isActive check, so it is cleared
            // even when the session is inactive.
            videoAnalytics.adSource = null;
            synchronized (session) {
                if (session.isActive) {
                    if (AdPlacementType.SEPARATE.equals(session.adMode)) {
                        session.endSeparateAdSession();
                    }
                    session.onAdBreakEnded();
                    session.adMode = null;
                }
            }
            return;
        }
        videoAnalytics.log("reportAdBreakEnded() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
    }
}
