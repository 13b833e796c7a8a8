/*
 * Starts ad tracking for one session. It records that an ad is playing along with its placement
 * and player, reports it, and suspends monitoring according to that pair. AdEndStateTask reads the
 * same fields to undo exactly these changes, so the branch conditions in both tasks must stay in
 * step. A second start while an ad is playing is ignored, which keeps the saved monitor mode from
 * being overwritten.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.ConvivaSession;
import app.drm.Session;
import app.model.AdPlacementType;
import app.model.AdPlayerType;
import app.model.AdPosition;

public final class AdStartTask2 implements Callable {

    public final Client client;
    public final int sessionId;
    public final AdPlacementType adStream;
    public final AdPlayerType adPlayer;
    public final AdPosition adPosition;

    public AdStartTask2(
            final ClientBase client,
            final int sessionId,
            final AdPlacementType adStream,
            final AdPlayerType adPlayer,
            final AdPosition adPosition)
    {
        this.client = client;
        this.sessionId = sessionId;
        this.adStream = adStream;
        this.adPlayer = adPlayer;
        this.adPosition = adPosition;
    }

    @Override
    public final Object call() {
        final Session sessionImpl = client.sessionFactory.findSession(sessionId);
        if (sessionImpl != null) {

            sessionImpl.monitor.logger.debug("adStart(): adStream= "
                    + adStream + " adPlayer= " + adPlayer + " adPosition= " + adPosition);

            if (sessionImpl.monitor.adPlaying) {
                sessionImpl.monitor.logger.warning("adStart(): Multiple adStart calls, ignoring");
            } else {
                // These fields are set before the branch, so even a pair that matches neither case
                // is marked as playing and needs an end call to clear it.
                sessionImpl.monitor.adPlaying = true;
                sessionImpl.monitor.adStream = adStream;
                sessionImpl.monitor.adPlayer = adPlayer;
                sessionImpl.monitor.reportAdPlaying(true);

                if(sessionImpl.monitor.adStream == AdPlacementType.CONTENT
                        || sessionImpl.monitor.adPlayer == AdPlayerType.SEPARATE)     {
                    // The mode is saved only when it is not already NOT_MONITORED. Otherwise the
                    // earlier saved mode is kept, so the end task restores a real monitoring mode
                    // rather than NOT_MONITORED.
                    if(!sessionImpl.monitor.monitorMode.equals(ConvivaSession.MonitorMode.NOT_MONITORED))
                        sessionImpl.monitor.savedMonitorMode = sessionImpl.monitor.monitorMode;
                    sessionImpl.monitor.setMonitorMode(ConvivaSession.MonitorMode.NOT_MONITORED);
                    sessionImpl.monitor.monitoringPaused = true;
                } else if(sessionImpl.monitor.adStream == AdPlacementType.SEPARATE
                        && sessionImpl.monitor.adPlayer == AdPlayerType.CONTENT) {
                    if(!sessionImpl.monitor.monitorMode.equals(ConvivaSession.MonitorMode.NOT_MONITORED))
                        sessionImpl.monitor.savedMonitorMode = sessionImpl.monitor.monitorMode;
                    sessionImpl.monitor.setMonitorMode(ConvivaSession.MonitorMode.NOT_MONITORED);
                    sessionImpl.monitor.monitoringPaused = true;
                    // A separate ad stream played in the content player has its bitrate, player
                    // state and metrics ignored here until the end task clears these three flags.
                    sessionImpl.monitor.ignoreBitrate = true;
                    sessionImpl.monitor.ignorePlayerState = true;
                    sessionImpl.monitor.ignoreMetrics = true;
                }else {
                    sessionImpl.monitor.logger.info("adStart: it should never come here");
                }
            }
        }
        return null;
    }
}
