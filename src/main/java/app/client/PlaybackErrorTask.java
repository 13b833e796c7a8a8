/*
 * Reports a playback error on the current session when run, unless the configuration check reports
 * true. The message and severity are wrapped in a CrossProcessLock. Under the session lock, an
 * active session stores it as its player error and runs its error handler; with no session it logs
 * an error.
 */
package app.client;

import api.ErrorCode;
import api.LogConfig;
import model.CrossProcessLock;

public final class PlaybackErrorTask implements Runnable {
    public final VideoAnalytics videoAnalytics;
    public final String errorMessage;
    public final ErrorSeverity severity;

    public PlaybackErrorTask(VideoAnalytics videoAnalytics, String errorMsg, ErrorSeverity severity) {
        this.videoAnalytics = videoAnalytics;
        this.errorMessage = errorMsg;
        this.severity = severity;
    }

    @Override
    public final void run() {
        if (videoAnalytics.checkConfigured("reportPlaybackError()")) {
            return;
        }
        AdPlayer session = videoAnalytics.session;
        if (session != null) {
            // ErrorCode.valueOf looks up the severity by name, so FATAL and WARNING must exist as
            // ErrorCode constants or this throws IllegalArgumentException.
            CrossProcessLock error = new CrossProcessLock(errorMessage, ErrorCode.valueOf(severity.toString()));
            synchronized (session) {
                if (session.isActive) {
                    session.requireActive();
                    session.playerError = error;
                    session.onPlaybackError();
                }
            }
            return;
        }
        videoAnalytics.log("reportPlaybackError() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
    }
}
