/*
 * Callable that validates a player state, maps it to the matching monitor mode for an attached
 * sink, and stores it on the player.
 */
package app.client;

import app.api.LogConfig;
import app.client.SessionMonitor;
import java.util.concurrent.Callable;

public final class SetPlayerStateTask implements Callable {
  public final PlayerInfo player;
  public final PlayerInfo.ContentType state;

  public SetPlayerStateTask(PlayerInfo playerInfo, PlayerInfo.ContentType contentType) {
    this.player = playerInfo;
    this.state = contentType;
  }

  @Override
  public final Object call() {
    // Only these five states pass. Any other ContentType value, or null, is logged as an error and
    // leaves the stored state unchanged.
    if (this.state == PlayerInfo.ContentType.STOPPED || this.state == PlayerInfo.ContentType.PLAYING || this.state == PlayerInfo.ContentType.BUFFERING || this.state == PlayerInfo.ContentType.PAUSED || this.state == PlayerInfo.ContentType.UNKNOWN) {
      if (this.player.sink != null) {
        SessionMonitor.MonitorMode monitorMode;
        // This switch is reached only with the five accepted states, so default handles just
        // UNKNOWN. For example, PAUSED becomes MonitorMode.PAUSED.
        switch (this.state) {
          case STOPPED:
            monitorMode = SessionMonitor.MonitorMode.STOPPED;
            break;
          case PLAYING:
            monitorMode = SessionMonitor.MonitorMode.PLAYING;
            break;
          case BUFFERING:
            monitorMode = SessionMonitor.MonitorMode.BUFFERING;
            break;
          case PAUSED:
            monitorMode = SessionMonitor.MonitorMode.PAUSED;
            break;
          default:
            monitorMode = SessionMonitor.MonitorMode.UNKNOWN;
            break;
        }
        ((SessionMonitor) this.player.sink).setState(monitorMode);
      }
      // The state is stored whether or not a sink is attached.
      this.player.state = this.state;
    } else {
      this.player.log("PlayerStateManager.SetPlayerState(): invalid state: " + this.state, LogConfig.LogLevel.ERROR);
    }
    return null;
  }
}
