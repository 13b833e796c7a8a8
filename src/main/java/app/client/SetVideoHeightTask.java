/*
 * Callable that reports a video height change to the player's monitor, holding the monitor's lock
 * while it reads and writes the stored height.
 */
package app.client;

import app.client.SessionMonitor;
import java.util.concurrent.Callable;

public final class SetVideoHeightTask implements Callable {
  public final PlayerInfo player;
  public final int height;

  public SetVideoHeightTask(PlayerStateManagerImpl playerStateManagerImpl, int height) {
    this.player = playerStateManagerImpl;
    this.height = height;
  }

  @Override
  public final Object call() {
    this.player.getClass();
    if (this.player.sink != null) {
      int newHeight = this.height;
      SessionMonitor sessionMonitor = (SessionMonitor) this.player.sink;
      synchronized (sessionMonitor) {
        sessionMonitor.logger.debug("setVideoHeight()");
        int oldHeight = sessionMonitor.videoHeight;
        // Only a positive height that differs from the stored one is reported. For example, 720 to
        // 1080 reports (720, 1080). A first height of 1080 over a stored 0 reports (null, 1080),
        // because a non-positive old value is sent as null.
        if (!(oldHeight == newHeight || newHeight <= 0)) {
          sessionMonitor.logger.info("Change videoHeight from " + oldHeight + " to " + newHeight);
          sessionMonitor.reportChange(oldHeight > 0 ? Integer.valueOf(oldHeight) : null, newHeight, "h");
          sessionMonitor.videoHeight = newHeight;
        }
      }
    }
    return null;
  }
}
