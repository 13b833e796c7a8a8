/*
 * Releases an analytics instance's session, first turning off playback when it was requested. When
 * settings were given, it then removes the instance from the shared ad analytics list under the
 * shared lock, or only logs an error if the shared video session is inactive.
 */
package app.client;

import android.util.Log;

public final class ReleaseTask implements Runnable {
    public final VideoAnalytics analytics;

    public ReleaseTask(VideoAnalytics analytics) {
        this.analytics = analytics;
    }

    public final void run() {
        if (analytics.checkConfigured("release()")) return;
        if (analytics.session.playbackRequested) analytics.session.setPlaybackActive(false);
        analytics.session.release();
        if (analytics.settings != null) {
            synchronized (Analytics.lock) {
                if (Analytics.videoSession == null || !Analytics.videoSession.active) {
                    Log.e("F1.x", "release() : ConvivaVideoAnalytics not yet configured");
                } else {
                    Analytics.adAnalyticsList.remove(analytics);
                }
            }
        }
    }
}
