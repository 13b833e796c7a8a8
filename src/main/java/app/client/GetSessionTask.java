/*
 * Resolves a session from its internal id. It scans the session factory's internalIds map for an
 * entry whose value matches, then fetches the session stored under that entry's key. The result is
 * left in session for the caller and stays null when the id is unknown.
 */
package app.client;

import java.util.Map;
import java.util.concurrent.Callable;

import app.drm.Session;
import app.drm.SessionFactory;

public final class GetSessionTask implements Callable {
    public final Client client;
    public final int sessionId;
    public Session session;

    public GetSessionTask(final ClientBase client, final int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
        this.session = null;
    }

    @Override
    public final Object call() {
        final SessionFactory sessionFactoryImpl = this.client.sessionFactory;
        final int sessionId = this.sessionId;
        // containsValue is checked first so that unknown ids, such as those of sessions already
        // cleaned up, are logged as errors.
        if (!sessionFactoryImpl.internalIds.containsValue(sessionId)) {
            sessionFactoryImpl.logger.error(
                    "Client: invalid internal sessionId."
                            + " Did you cleanup that session previously? " + sessionId);
        } else {
            for (final Object entryAsObject : sessionFactoryImpl.internalIds.entrySet()) {
                final Map.Entry pair = (Map.Entry) entryAsObject;
                // The Integer cast unboxes, so this compares numbers rather than object identity;
                // the scan stops at the first match.
                if (((Integer) pair.getValue()) == sessionId) {
                    this.session = sessionFactoryImpl.getSession(
                            (Integer) pair.getKey());
                    break;
                }
            }
        }
        return null;
    }
}
