/*
 * Hands a content-info map to the current session's updateContentInfo when run, unless the
 * configuration check reports true. The session merges it only while active, and only when some
 * value has changed.
 */
package app.client;

import java.util.Map;

public final class ContentInfoTask implements Runnable {
    public final VideoAnalytics videoAnalytics;

    public final Map contentInfo;

    public ContentInfoTask(VideoAnalytics videoAnalytics, Map contentInfo) {
        this.videoAnalytics = videoAnalytics;
        this.contentInfo = contentInfo;
    }

    @Override
    public final void run() {

        if (videoAnalytics.checkConfigured("setContentInfo()")) {
            return;
        }
        AdPlayer session = videoAnalytics.session;
        session.updateContentInfo(contentInfo);
    }
}
