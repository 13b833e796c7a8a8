/*
 * Binds a player state manager to a session, looking the session up by id when the task runs. If
 * no session has that id, for example after cleanup, the attach is skipped silently.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.Session;

public final class AttachPlayerTask implements Callable {
    public final Client client;
    public final int sessionId;
    public final PlayerStateManagerImpl playerStateManager;

    public AttachPlayerTask(final ClientBase client, final int sessionId, final PlayerStateManagerImpl playerStateManager) {
        this.client = client;
        this.sessionId = sessionId;
        this.playerStateManager = playerStateManager;
    }

    @Override
    public final Object call() {
        final Session SessionImpl = this.client.sessionFactory.findSession(this.sessionId);
        if (SessionImpl != null) {
            SessionImpl.attachPlayer(this.playerStateManager);
        }
        return null;
    }
}
