/*
 * Runnable that, under Analytics.lock, initializes a content-video reporter on the global session
 * with the ad flag false, names its listener and registers it in adAnalyticsList.
 */
package app.client;

import android.util.Log;

public final class BuildVideoAnalyticsTask implements Runnable {
  public final AsyncPlayerReporter videoAnalytics;

  public BuildVideoAnalyticsTask(AsyncPlayerReporter asyncPlayerReporter) {
    this.videoAnalytics = asyncPlayerReporter;
  }

  @Override
  public final void run() {
    synchronized (Analytics.lock) {
      // An absent or inactive session leaves the reporter uninitialized and unregistered; only an
      // error is logged.
      if (Analytics.videoSession == null || !Analytics.videoSession.isActive()) {
        Log.e("F1.x", "buildVideoAnalytics() : ConvivaVideoAnalytics not yet configured");
      } else {
        this.videoAnalytics.init(Analytics.videoSession, false);
        // The name is assigned after init(), so this value is the one left on the listener.
        this.videoAnalytics.listener.name = "ConvivaVideoAnalytics";
        Analytics.adAnalyticsList.add(this.videoAnalytics);
      }
    }
  }
}
