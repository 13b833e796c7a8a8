/*
 * Ends an ad started by AdStartTask2. It finds the session by id and ignores the call unless an ad
 * is marked playing. It then reports the end and reverses whichever monitoring changes the start
 * applied for the recorded placement and player. The start and end branches test the same adStream
 * and adPlayer pair, so the restored state matches what was suspended.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.Session;
import app.model.AdPlacementType;
import app.model.AdPlayerType;

public final class AdEndStateTask implements Callable {

    public final Client client;
    public final int sessionId;

    public AdEndStateTask(final ClientBase client, final int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        final Session sessionImpl = client.sessionFactory.findSession(sessionId);
        if (sessionImpl != null) {

            sessionImpl.monitor.logger.info("adEnd()");
            // adPlaying is set only by a prior start, so an end with no start changes nothing.
            if (sessionImpl.monitor.adPlaying == false) {
                sessionImpl.monitor.logger.info("adEnd(): called before adStart, ignoring");
            }
            else
            {
                sessionImpl.monitor.reportAdPlaying(false);
                // This is the same test as in the start task: content placement or a separate
                // player only paused monitoring, so resuming it and restoring the saved mode is
                // enough.
                if(sessionImpl.monitor.adStream == AdPlacementType.CONTENT
                        || sessionImpl.monitor.adPlayer == AdPlayerType.SEPARATE) {
                    sessionImpl.monitor.monitoringPaused = false;
                    sessionImpl.monitor.setMonitorMode(sessionImpl.monitor.savedMonitorMode);
                } else if(sessionImpl.monitor.adStream == AdPlacementType.SEPARATE
                        && sessionImpl.monitor.adPlayer == AdPlayerType.CONTENT){
                    // A separate ad stream in the content player also had bitrate, player state
                    // and metrics ignored, so those flags are cleared as well.
                    sessionImpl.monitor.ignoreBitrate = false;
                    sessionImpl.monitor.ignorePlayerState = false;
                    sessionImpl.monitor.ignoreMetrics = false;
                    sessionImpl.monitor.monitoringPaused = false;
                    sessionImpl.monitor.setMonitorMode(sessionImpl.monitor.savedMonitorMode);
                } else {
                    sessionImpl.monitor.logger.info("adEnd: it should never come here");
                }

                // The ad fields are cleared last because the branch above reads adStream and
                // adPlayer to decide what to undo.
                sessionImpl.monitor.adPlaying = false;
                sessionImpl.monitor.adStream = null;
                sessionImpl.monitor.adPlayer = null;
            }
        }
        return null;
    }
}
