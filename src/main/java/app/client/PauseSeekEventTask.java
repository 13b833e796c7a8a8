/*
 * Reports the start of a pause-seek by sending a seek event with action "pse" to the player's
 * session. Nothing is sent while the manager has no session. The send happens under the session's
 * lock, like the other tasks that update a session.
 */
package app.client;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.drm.ConvivaSession;

public final class PauseSeekEventTask implements Callable {

    public final PlayerInfo playerStateManager;

    public PauseSeekEventTask(final PlayerStateManagerImpl playerStateManager) {
        this.playerStateManager = playerStateManager;
    }

    @Override
    public final Object call() {
        final ConvivaSession convivaSession
        = (ConvivaSession) this.playerStateManager.session;
        if (convivaSession != null) {
            synchronized (convivaSession) {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("act", "pse");
                convivaSession.sendEvent("CwsSeekEvent", params);
            }
        }
        return null;
    }
}
