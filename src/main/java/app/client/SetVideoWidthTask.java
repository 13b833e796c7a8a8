package app.client;

import app.client.SessionMonitor;
import java.util.concurrent.Callable;

/**
 * Callable that reports a video width change to the player's monitor, holding the monitor's lock
 * while it reads and writes the stored width.
 */
public final class SetVideoWidthTask implements Callable {
  public final PlayerInfo player;
  public final int width;

  public SetVideoWidthTask(PlayerStateManagerImpl playerStateManagerImpl, int width) {
    this.player = playerStateManagerImpl;
    this.width = width;
  }

  @Override
  public final Object call() {
    this.player.getClass();
    if (this.player.sink != null) {
      int newWidth = this.width;
      SessionMonitor sessionMonitor = (SessionMonitor) this.player.sink;
      synchronized (sessionMonitor) {
        sessionMonitor.logger.debug("setVideoWidth()");
        int oldWidth = sessionMonitor.videoWidth;
        // Only a positive width that differs from the stored one is reported. For example, 1280 to
        // 1920 reports (1280, 1920). A first width over a stored 0 reports null as the old value;
        // a zero or negative new width is ignored.
        if (!(oldWidth == newWidth || newWidth <= 0)) {
          sessionMonitor.logger.info("Change videoWidth from " + oldWidth + " to " + newWidth);
          sessionMonitor.reportChange(oldWidth > 0 ? Integer.valueOf(oldWidth) : null, newWidth, "w");
          sessionMonitor.videoWidth = newWidth;
        }
      }
    }
    return null;
  }
}
