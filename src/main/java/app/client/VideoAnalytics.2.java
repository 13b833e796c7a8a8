/*
 * Extends AnalyticsBase with the current ad source, which AdBreakEndedTask clears, and a deferred
 * metric report.
 */
package app.client;

import java.util.concurrent.ExecutorService;

public final class VideoAnalytics extends AnalyticsBase {
    public AdSource adSource;

    /**
     * The configuration check runs when the posted task executes, not at call time.
     */
    public final void reportMetric3(final String metric, final Object... values) {
        post(() -> {
            if (checkConfigured("reportPlaybackMetric()")) return;

            reportMetric2(metric, values);

        });
    }

    public VideoAnalytics(ExecutorService executor, AnalyticsProvider.ExecutorFactory scheduler) {
        super(executor, scheduler);

    }
}
