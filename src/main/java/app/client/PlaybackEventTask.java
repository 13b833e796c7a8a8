/*
 * Handles one reported playback event on the analytics' current session. The wait and bumper start
 * events pause monitoring by running a detach task for the session's player. The matching end
 * events resume it by attaching the stored state manager again under the same player id. Any other
 * name goes to the session's reportEvent with params, which is always null here. Each of the two
 * special paths first checks that the client is configured.
 */
package app.client;

import java.util.Map;

import api.ConvivaException;
import api.LogConfig;

public final class PlaybackEventTask implements Runnable {
    public final VideoAnalytics analytics;

    public final String eventName;

    public final Map params;

    public PlaybackEventTask(VideoAnalytics analytics, String eventName) {
        this.analytics = analytics;
        this.eventName = eventName;
        this.params = null;
    }

    @Override
    public final void run() {
        // checkConfigured returns true when the client is not configured, so the task stops here
        // after that method has logged.
        if (analytics.checkConfigured("reportPlaybackEvent()")) return;

        if (PlaybackEvent.USER_WAIT_STARTED.toString().equals(eventName) ||
                PlaybackEvent.BUMPER_VIDEO_STARTED.toString().equals(eventName)) {
            // Pause monitoring: detach the player from the client.
            if (!analytics.checkConfigured("pauseMonitoring()")) {
                AdPlayer s = analytics.session;
                if (s == null) {
                    analytics.log("pauseMonitoring() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
                } else {
                    int playerId = s.playerId;
                    synchronized (s) {
                        // The detach runs only when a state manager exists and a player id other
                        // than -2 has been assigned; otherwise no player is attached to remove.
                        if (s.playerStateManager != null && s.playerId != -2) {
                            try {
                                VideoSession client = s.videoSession;
                                if (client.active) {
                                    DetachPlayerTask task = new DetachPlayerTask(client, playerId);
                                    client.taskRunner.runTask("Client.detachPlayer", task);
                                }
                            } catch (ConvivaException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (PlaybackEvent.USER_WAIT_ENDED.toString().equals(eventName) ||
                PlaybackEvent.BUMPER_VIDEO_ENDED.toString().equals(eventName)) {
            // Resume monitoring: attach the player state again.
            if (!analytics.checkConfigured("release()")) {
                AdPlayer s = analytics.session;
                if (s == null) {
                    analytics.log("resumeMonitoring() : Invalid : Did you report playback ended?", LogConfig.LogLevel.ERROR);
                } else {
                    synchronized (s) {
                        // Pausing leaves the manager on the session, which is what lets this
                        // branch attach it again with the same id.
                        PlayerStateManager manager = s.playerStateManager;
                        if (manager != null) {
                            int playerId = s.playerId;
                            if (playerId != -2) {
                                try {
                                    s.videoSession.attachPlayer(playerId, manager);
                                } catch (ConvivaException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Names matching none of the four events are passed through unchanged.
            analytics.session.reportEvent(eventName, params);
        }
    }
}
