/*
 * Ends playback for the current session when run, unless the configuration check reports true. A
 * pending playback request is turned off through setPlaybackActive(false), which stops polling and
 * resets counters on an active session. With no session it logs an error.
 */
package app.client;

import api.LogConfig;

public final class PlaybackEndedTask implements Runnable {
    public final VideoAnalytics videoAnalytics;

    public PlaybackEndedTask(VideoAnalytics videoAnalytics) {
        this.videoAnalytics = videoAnalytics;
    }

    @Override
    public final void run() {
        if (videoAnalytics.checkConfigured("reportPlaybackEnded()")) {
            return;
        }
        PlayerMonitor session = videoAnalytics.session;
        if (session != null) {
            if (session.playbackRequested) {
                session.setPlaybackActive(false);
            }

            return;
        }

        videoAnalytics.log("reportPlaybackEnded() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
    }
}
