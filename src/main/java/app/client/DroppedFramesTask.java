/*
 * Adds a player's newly dropped frames to the session's running total and reports the change under
 * the "dfcnt" key. Only positive counts change anything. The update happens while holding the
 * session's lock, so tasks touching the same session do not interleave with it.
 */
package app.client;

import java.util.concurrent.Callable;

import app.drm.ConvivaSession;

public final class DroppedFramesTask implements Callable {

    public final PlayerInfo playerStateManager;
    public final int droppedFrames;

    public DroppedFramesTask(final PlayerStateManagerImpl playerStateManager, final int droppedFrames) {
        this.playerStateManager = playerStateManager;
        this.droppedFrames = droppedFrames;
    }

    @Override
    public final Object call() {
        final PlayerInfo stateManager = this.playerStateManager;
        final ConvivaSession convivaSession = (ConvivaSession) stateManager.session;
        if (convivaSession != null) {
            int droppedFrames = this.droppedFrames;
            // Zero and negative counts are ignored.
            if (droppedFrames > 0) {
                // -1 marks an invalid count.
                if (droppedFrames == -1) {
                    droppedFrames = -1;
                } else if (droppedFrames > Integer.MAX_VALUE) {
                    droppedFrames = Integer.MAX_VALUE;
                } else if (droppedFrames < 0) {
                    droppedFrames = 0;
                }
                synchronized (convivaSession) {
                    if (droppedFrames > 0) {
                        final int previous = convivaSession.droppedFrameCount;
                        final int total = convivaSession.droppedFrameCount = droppedFrames + previous;
                        // The previous total is reported as null when it was zero, so the first
                        // report carries no old value. For example, 0 plus 5 reports null to 5,
                        // and 3 more then reports 5 to 8.
                        convivaSession.reportChange(previous > 0 ? Integer.valueOf(previous) : null, total, "dfcnt");
                    }
                }
            }
        }
        return null;
    }
}
