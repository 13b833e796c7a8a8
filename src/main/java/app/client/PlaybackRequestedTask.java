/*
 * Starts playback for the current session when run, unless the configuration check reports true. A
 * non-empty content-info map is merged into the session first. Playback is then switched on if it
 * is not already requested, which schedules the session poll. A missing session is logged as an
 * error.
 */
package app.client;

import java.util.Map;

import api.LogConfig;

public final class PlaybackRequestedTask implements Runnable {
    public final VideoAnalytics videoAnalytics;
    public final Map contentInfo;

    public PlaybackRequestedTask(VideoAnalytics videoAnalytics, Map contentInfo) {
        this.videoAnalytics = videoAnalytics;
        this.contentInfo = contentInfo;
    }

    @Override
    public final void run() {
        if (videoAnalytics.checkConfigured("reportPlaybackRequested()")) {
            return;
        }
        if (contentInfo != null && !contentInfo.isEmpty()) {
            if (!videoAnalytics.checkConfigured("setContentInfo()") && videoAnalytics.session != null) {
                PlayerMonitor session = videoAnalytics.session;
                session.updateContentInfo(contentInfo);
            }
        }
        PlayerMonitor session = videoAnalytics.session;
        if (session == null) {
            videoAnalytics.log("reportPlaybackRequested() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
            return;
        }

        // Checking the flag first avoids the error setPlaybackActive logs when asked to set the
        // value it already holds.
        if (!session.playbackRequested) {
            session.setPlaybackActive(true);
        }
    }
}
