/*
 * Flushes the state manager of the session with the given internal id when run as a Callable. An
 * unknown id is ignored, and the result is always null.
 */
package app.client;

import app.drm.Session;

import java.util.concurrent.Callable;

public final class SessionFlushTask implements Callable {
    public final Client monitor;
    public final int sessionId;

    public SessionFlushTask(VideoSession monitor, int sessionId) {
        this.monitor = monitor;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        Session s = monitor.sessionFactory.getSessionByInternalId(sessionId);
        if (s != null) {
            s.stateManager.flush();
        }
        return null;
    }
}
