/*
 * Removes a session by id. The findSession check turns an unknown or already removed id into a
 * no-op instead of passing it to cleanupSession.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.SessionFactory;

public final class CleanupSessionTask implements Callable {
    public final Client client;
    public final int sessionId;

    public CleanupSessionTask(final ClientBase client, final int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    @Override
    public final Object call() {
        final SessionFactory sessionFactoryImpl = this.client.sessionFactory;
        final int sessionId = this.sessionId;
        if (sessionFactoryImpl.findSession(sessionId) != null) {
            sessionFactoryImpl.cleanupSession(
                    sessionId, true);
        }
        return null;
    }
}
