/*
 * Runnable that sends one named custom event through the shared analytics video session while
 * holding the shared lock, and only logs an error when that session is absent or inactive; params
 * is always null, since the only constructor sets it so.
 */
package app.client;

import android.util.Log;

import java.util.Map;

import api.ConvivaException;

public final class AppEventReporter implements Runnable {

    public final String eventName;

    public final Map params;

    public AppEventReporter(String eventName) {
        this.eventName = eventName;
        this.params = null;
    }

    public final void run() {
        synchronized (Analytics.lock) {
            if (Analytics.videoSession == null || !Analytics.videoSession.isActive()) {
                Log.e("F1.x", "reportAppEvent() : ConvivaVideoAnalytics not yet configured");
                return;
            }
            try {
                Analytics.videoSession.sendCustomEvent(-2, eventName, params);
            } catch (ConvivaException ignore) {
            }
        }
    }
}
