/*
 * Ends an ad break tracked by the adBreakStarted flag. Unlike AdEndStateTask it does not look at
 * placement or player. It always clears every ignore flag, resumes monitoring and restores the
 * saved monitor mode. Calls made while no break is marked started are logged and ignored.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.Session;

public final class AdEndTask implements Callable {

    public final Client client;
    public final int sessionId;

    public AdEndTask(final ClientBase client, final int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        final Session sessionImpl = client.sessionFactory.findSession(sessionId);
        if (sessionImpl != null) {
            if(!sessionImpl.monitor.adBreakStarted)
            {
                sessionImpl.monitor.logger.info("adEnd(): called before adStart, ignoring");
            }
            else
            {
                // The flag is cleared first so that a second end call takes the ignore branch.
                sessionImpl.monitor.adBreakStarted = false;
                sessionImpl.monitor.reportAdPlaying(false);
                sessionImpl.monitor.monitoringPaused = false;
                sessionImpl.monitor.setMonitorMode(sessionImpl.monitor.savedMonitorMode);
                sessionImpl.monitor.ignoreBitrate = false;
                sessionImpl.monitor.ignorePlayerState = false;
                sessionImpl.monitor.ignoreMetrics = false;
            }
        }
        return null;
    }
}
