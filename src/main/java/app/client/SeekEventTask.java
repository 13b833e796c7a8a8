/*
 * Reports a seek start to the player's session as a seek event with action "pss" and the target
 * position under "skto", sent under the session's lock. It shares the event name with
 * PauseSeekEventTask and differs only in the action and this position field. Nothing is sent when
 * the manager has no session.
 */
package app.client;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.drm.ConvivaSession;

public final class SeekEventTask implements Callable {

    public final PlayerInfo playerStateManager;
    public final int seekPosition;

    public SeekEventTask(final PlayerStateManagerImpl playerStateManager, final int seekPosition) {
        this.playerStateManager = playerStateManager;
        this.seekPosition = seekPosition;
    }

    @Override
    public final Object call() {
        final ConvivaSession convivaSession = (ConvivaSession) this.playerStateManager.session;
        if (convivaSession != null) {
            final int skipToTime = this.seekPosition;
            synchronized (convivaSession) {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("act", "pss");
                params.put("skto", skipToTime);
                convivaSession.sendEvent("CwsSeekEvent", params);
            }
        }
        return null;
    }
}
