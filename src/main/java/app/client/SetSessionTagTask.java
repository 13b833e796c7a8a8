/*
 * Sets a tag on a session by writing the key and value into that session's tags map. The session
 * is looked up with getSession rather than findSession, and an unknown session id drops the tag
 * without logging.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.Session;

public final class SetSessionTagTask implements Callable {
    public final Client client;
    public final int sessionId;
    public final String key;
    public final String value;

    public SetSessionTagTask(
            final ClientBase client,
            final int sessionId,
            final String key,
            final String value) {
        this.client = client;
        this.sessionId = sessionId;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() {
        final Session sessionImpl = this.client.sessionFactory.getSession(this.sessionId);
        if (sessionImpl != null) {
            sessionImpl.tags.put(this.key, this.value);
        }
        return null;
    }
}
