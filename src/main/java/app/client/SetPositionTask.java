/*
 * Callable that stores the playhead position on the player and forwards it to an attached monitor,
 * using setTime with its flag set to false; SetDurationTask uses true.
 */
package app.client;

import app.client.SessionMonitor;
import java.util.concurrent.Callable;

public final class SetPositionTask implements Callable {
  public final PlayerInfo player;
  public final int position;

  public SetPositionTask(PlayerInfo playerInfo, int position) {
    this.player = playerInfo;
    this.position = position;
  }

  @Override
  public final Object call() {
    // -1 is accepted; values below -1 are ignored, so neither the sink nor the field changes.
    if (this.position >= -1) {
      if (this.player.sink != null) {
        ((SessionMonitor) this.player.sink).setTime(this.position, false);
      }
      this.player.position = this.position;
    }
    return null;
  }
}
