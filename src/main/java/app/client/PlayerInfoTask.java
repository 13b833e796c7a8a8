/*
 * Hands a player-info map to the current session's updateContentInfo when run, unless the
 * configuration check reports true. The player details are merged into the same map as the content
 * info.
 */
package app.client;

import java.util.Map;

public final class PlayerInfoTask implements Runnable {
    public final VideoAnalytics videoAnalytics;
    public final Map playerInfo;

    public PlayerInfoTask(VideoAnalytics videoAnalytics, Map playerInfo) {
        this.videoAnalytics = videoAnalytics;
        this.playerInfo = playerInfo;
    }

    @Override
    public final void run() {
        if (videoAnalytics.checkConfigured("setPlayerInfo()")) {
            return;
        }
        AdPlayer session = videoAnalytics.session;
        session.updateContentInfo(playerInfo);
    }
}
