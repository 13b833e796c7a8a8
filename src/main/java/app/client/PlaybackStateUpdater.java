/*
 * Posted by VideoAnalytics for the playback-state metric. Under the session lock it closes the
 * current state and records the new one, but only while monitoring and only when the state
 * differs, so repeated reports of one state send no change notice.
 */
package app.client;

/**
 * Applies a new playback state to the current session.
 */
public final class PlaybackStateUpdater implements Runnable {
    public final VideoAnalytics analytics;

    public final PlayerInfo.ContentType state;

    public PlaybackStateUpdater(VideoAnalytics analytics, PlayerInfo.ContentType state) {
        this.analytics = analytics;
        this.state = state;
    }

    @Override
    public final void run() {
        AdPlayer s = analytics.session;
        if (s != null) {
            PlayerInfo.ContentType newState = this.state;
            synchronized (s) {
                if (s.monitoring && s.playerState != newState) {
                    s.finishCurrentState();
                    s.playerState = newState;
                    s.notifyChange();
                }
            }
        }
    }

}
