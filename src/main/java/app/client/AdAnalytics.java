/*
 * Ad-side reporter that turns ad player events into queued tasks and, on attach, links its session
 * to the content reporter's monitor. That parent link is held through a weak reference, so the ad
 * session does not keep the content monitor reachable.
 */
package app.client;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public final class AdAnalytics extends VideoAnalytics {
  public AsyncPlayerReporter videoAnalytics;

  /**
   * Helper method to post ad player events
   */
  public final void postAdPlayerEvent(String eventName) {
    // The event is wrapped in a task and handed to post(), so the session is read only when that
    // task runs, not on the calling thread.
    post(new ReportAdPlayerEventTask(this, eventName));
  }

  /**
   * Attaches this AdAnalytics to a VideoSession
   */
  public final void attachToVideo(VideoSession videoSession) {
    // The second argument is true here, while BuildVideoAnalyticsTask passes false for the content
    // reporter.
    init(videoSession, true);
    this.listener.name = "ConvivaAdAnalytics";
    // With no linked content reporter, the target parent is null, so attaching clears any earlier
    // link.
    PlayerMonitor playerMonitor = this.videoAnalytics != null ?
        this.videoAnalytics.session : null;

    synchronized (this.session) {
      PlayerStateMonitor parentMonitor;
      synchronized (this.session) {
        parentMonitor = this.session.parentRef == null ? null :
            (PlayerStateMonitor) this.session.parentRef.get();
      }
      // The reference is replaced only when the parent actually changes, and only after
      // requireActive() is called on the session.
      if (parentMonitor != playerMonitor) {
        this.session.requireActive();
        this.session.parentRef = playerMonitor != null ?
            new WeakReference<>(playerMonitor) : null;
      }
    }
  }

  public AdAnalytics(ExecutorService executorService, ExecutorFactory executorFactory) {
    super(executorService, executorFactory);
  }
}
