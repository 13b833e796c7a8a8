/*
 * Runnable for ad end. When the reporter passes its configured check and a session exists, it
 * clears active playback, but only if playback had been requested.
 */
package app.client;

import app.api.LogConfig;

public final class ReportAdEndedTask implements Runnable {
  public final AdAnalytics adAnalytics;

  public ReportAdEndedTask(AdAnalytics adAnalytics) {
    this.adAnalytics = adAnalytics;
  }

  @Override
  public final void run() {
    if (!this.adAnalytics.checkConfigured("reportAdEnded()")) {
      // A missing session is logged as an error and nothing else changes.
      if (this.adAnalytics.session == null) {
        this.adAnalytics.log("reportAdEnded() : Invalid : Did you report ad playback ended?", LogConfig.LogLevel.ERROR);
      } else if (this.adAnalytics.session.playbackRequested) {
        this.adAnalytics.session.setPlaybackActive(false);
      }
    }
  }
}
