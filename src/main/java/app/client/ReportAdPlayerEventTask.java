/*
 * Runnable posted by AdAnalytics.postAdPlayerEvent that forwards an event name to the ad session's
 * setPlaybackInfo.
 */
package app.client;

import java.util.Map;

public final class ReportAdPlayerEventTask implements Runnable {
  public final AdAnalytics adAnalytics;
  public final String eventName;
  public final Map eventParams;

  public ReportAdPlayerEventTask(AdAnalytics adAnalytics, String eventName) {
    this.adAnalytics = adAnalytics;
    this.eventName = eventName;
    // Params are always null from this constructor, so the event carries only its name.
    this.eventParams = null;
  }

  @Override
  public final void run() {
    if (!this.adAnalytics.checkConfigured("reportAdPlayerEvent()") && this.adAnalytics.session != null) {
      this.adAnalytics.session.setPlaybackInfo(this.eventName, this.eventParams);
    }
  }
}
