/*
 * Callable that stores the content duration on the player and, when a monitor sink is attached,
 * forwards it with setTime's flag set to true.
 */
package app.client;

import app.client.SessionMonitor;
import java.util.concurrent.Callable;

public final class SetDurationTask implements Callable {
  public final PlayerInfo player;
  public final int duration;

  public SetDurationTask(PlayerInfo playerInfo, int duration) {
    this.player = playerInfo;
    this.duration = duration;
  }

  @Override
  public final Object call() {
    // -1 is accepted; values below -1 are ignored entirely, so neither the sink nor the field
    // changes.
    if (this.duration >= -1) {
      if (this.player.sink != null) {
        ((SessionMonitor) this.player.sink).setTime(this.duration, true);
      }
      this.player.duration = this.duration;
    }
    return null;
  }
}
