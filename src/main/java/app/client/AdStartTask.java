/*
 * Marks the start of an ad in the session found by its internal id, as a Callable that always
 * returns null. The first call for a session sets the ad-start flag, marks ads active, turns
 * monitoring off while saving the prior mode, and flags the ad break. Later calls only log a
 * warning, and an unknown id does nothing.
 */
package app.client;

import app.drm.Session;
import app.drm.SessionStateManager;

import java.util.concurrent.Callable;

public final class AdStartTask implements Callable {
    public final Client monitor;
    public final int sessionId;
    public final boolean fullAdStart;

    public AdStartTask(VideoSession monitor, int sessionId) {
        this.monitor = monitor;
        this.sessionId = sessionId;
        this.fullAdStart = true;
    }

    @Override
    public final Object call() {
        Session session = monitor.sessionFactory.getSessionByInternalId(sessionId);
        if (session != null) {
            SessionStateManager videoSession = session.stateManager;
            if (videoSession.adStartCalled) {
                videoSession.logger.warning("adStart(): Multiple adStart calls, ignoring");
            } else {
                videoSession.adStartCalled = true;
                videoSession.setAdActive(true);
                // The prior mode is saved only while monitoring was on, so an earlier saved mode
                // is never replaced by NOT_MONITORED.
                if (!videoSession.monitorMode.equals(SessionStateManager.MonitorMode.NOT_MONITORED)) {
                    videoSession.previousMonitorMode = videoSession.monitorMode;
                }

                videoSession.setMonitorMode(SessionStateManager.MonitorMode.NOT_MONITORED);
                videoSession.inAdBreak = true;
                // With fullAdStart false, the session also ignores buffering, player state and
                // bitrate from the ad player.
                if (!fullAdStart) {
                    videoSession.ignoreAdBuffering = true;
                    videoSession.ignoreAdPlayerState = true;
                    videoSession.ignoreAdBitrate = true;
                }
            }
        }
        return null;
    }
}
