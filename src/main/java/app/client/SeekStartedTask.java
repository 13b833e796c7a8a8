/*
 * Posted for the seek-started metric; it passes the position, or -1 when none was given, with true
 * to setQuality, and skips a null session.
 */
package app.client;

public final class SeekStartedTask implements Runnable {
    public final VideoAnalytics analytics;

    public final int position;

    public SeekStartedTask(VideoAnalytics analytics, int position) {
        this.analytics = analytics;
        this.position = position;
    }

    @Override
    public final void run() {
        AdPlayer s = analytics.session;
        if (s != null) s.setQuality(position, true);
    }

}
