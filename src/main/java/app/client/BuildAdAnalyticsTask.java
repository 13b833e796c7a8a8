/*
 * Runnable that, under Analytics.lock, attaches an ad reporter to the global session and adds it
 * to adAnalyticsList, but only if that session exists and is active.
 */
package app.client;

import android.util.Log;

public final class BuildAdAnalyticsTask implements Runnable {
  public final AdAnalytics adAnalytics;

  public BuildAdAnalyticsTask(AdAnalytics adAnalytics) {
    this.adAnalytics = adAnalytics;
  }

  @Override
  public final void run() {
    synchronized (Analytics.lock) {
      // Otherwise only an error is logged; the reporter is neither attached nor registered.
      if (Analytics.videoSession == null || !Analytics.videoSession.isActive()) {
        Log.e("F1.x", "buildAdAnalytics() : ConvivaVideoAnalytics not yet configured");
      } else {
        this.adAnalytics.attachToVideo(Analytics.videoSession);
        Analytics.adAnalyticsList.add(this.adAnalytics);
      }
    }
  }
}
