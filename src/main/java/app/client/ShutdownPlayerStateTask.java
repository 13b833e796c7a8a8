/*
 * Detaches a player state manager from its session. It stops the session's state sender executor
 * at once and clears it, cleans the session up, drops its listener and unlinks the session from
 * the manager. ReleasePlayerTask schedules it on the manager's own command queue. A manager
 * without a session is left untouched.
 */
package app.client;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.concurrent.ExecutorHolder;
import app.core.Logger;
import app.drm.ConvivaSession;

public final class ShutdownPlayerStateTask implements Callable {
    public final PlayerInfo playerStateManager;

    public ShutdownPlayerStateTask(final PlayerStateManagerImpl playerStateManager) {
        this.playerStateManager = playerStateManager;
    }

    @Override
    public final Object call() {
        final PlayerInfo playerStateManagerImpl = this.playerStateManager;
        final ConvivaSession convivaSession = (ConvivaSession) playerStateManagerImpl.session;
        if (convivaSession != null) {
            final ExecutorHolder t = convivaSession.stateSender;
            if (t != null) {
                final ScheduledThreadPoolExecutor stateSenderExecutor = (ScheduledThreadPoolExecutor) t.executor;
                if (stateSenderExecutor != null) {
                    // shutdownNow interrupts running work and discards queued tasks, so nothing
                    // left on this executor runs against the session after the cleanup below.
                    stateSenderExecutor.shutdownNow();
                }
                convivaSession.stateSender = null;
            }
            convivaSession.cleanup();
            convivaSession.listener = null;
            // From here on, the seek, language and dropped-frame tasks for this manager find no
            // session and do nothing.
            playerStateManagerImpl.session = null;

            final Logger logger = playerStateManagerImpl.logger;
            if (logger != null) {
                logger.sessionId = -1;
            }
        }
        return null;
    }
}
