/*
 * Runnable that reports a playback-state metric on the ad reporter. For server-side ads, it
 * repeats the same metric on the linked content reporter.
 */
package app.client;

public final class ReportAdMetricTask implements Runnable {
  public final AdAnalytics adAnalytics;
  public final String metricName;
  public final Object[] metricArgs;

  public ReportAdMetricTask(AdAnalytics adAnalytics, Object[] metricArgs) {
    this.adAnalytics = adAnalytics;
    // The metric name is fixed by the constructor; only the arguments vary.
    this.metricName = "Conviva.playback_state";
    this.metricArgs = metricArgs;
  }

  @Override
  public final void run() {
    if (!this.adAnalytics.checkConfigured("reportAdMetric()")) {
      this.adAnalytics.reportMetric2(this.metricName, this.metricArgs);
      // Mirroring needs a linked content reporter whose adSource is non-null and equals
      // SERVER_SIDE; the null test runs before equals is called.
      if (this.adAnalytics.videoAnalytics != null && this.adAnalytics.videoAnalytics.adSource != null && this.adAnalytics.videoAnalytics.adSource.equals(AdSource.SERVER_SIDE)) {
        this.adAnalytics.videoAnalytics.reportMetric2(this.metricName, this.metricArgs);
      }
    }
  }
}
