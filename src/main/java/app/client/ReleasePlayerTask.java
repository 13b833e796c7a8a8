/*
 * Releases a player state manager by scheduling ShutdownPlayerStateTask on the manager's own
 * command queue, then dropping the manager's logger. The instanceof test also skips a null
 * manager. The shutdown task null-checks the logger, so it still runs after the logger is cleared
 * here.
 */
package app.client;

import java.util.concurrent.Callable;

public final class ReleasePlayerTask implements Callable {
    public final PlayerStateManagerImpl playerStateManager;

    public ReleasePlayerTask(final PlayerStateManagerImpl playerStateManager) {
        this.playerStateManager = playerStateManager;
    }

    @Override
    public final Object call() {
        PlayerStateManagerImpl playerStateManagerImpl = this.playerStateManager;
        if (playerStateManagerImpl instanceof PlayerStateManagerImpl) {
            playerStateManagerImpl.commandQueue.execute(
                    "PlayerStateManager.release", new ShutdownPlayerStateTask(playerStateManagerImpl));
            playerStateManagerImpl.logger = null;
        }
        return null;
    }
}
