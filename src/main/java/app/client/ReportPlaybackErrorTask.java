/*
 * Callable that looks up a playback session by ID and reports an error event to that session's
 * monitor. The event carries the message and error code, and the message is also logged on the
 * session's own logger.
 */
package app.client;

import app.api.ErrorCode;
import app.drm.Session;
import app.client.SessionMonitor;
import app.events.ErrorEvent;
import java.util.concurrent.Callable;

public final class ReportPlaybackErrorTask implements Callable {
  public final Client session;
  public final int sessionId;
  public final String message;
  public final ErrorCode errorInfo;

  public ReportPlaybackErrorTask(VideoSession videoSession, int sessionId, String message, ErrorCode errorCode) {
    this.session = videoSession;
    this.sessionId = sessionId;
    this.message = message;
    this.errorInfo = errorCode;
  }

  @Override
  public final Object call() {
    // An unknown ID gives null, and the error is dropped without any log. sessionFactory must be
    // non-null, as it is dereferenced directly.
    Session playbackSession = this.session.sessionFactory.getSession(this.sessionId);
    if (playbackSession != null) {
      String message = this.message;
      playbackSession.logger.info("reportPlaybackError(): " + message);
      SessionMonitor sessionMonitor = playbackSession.convivaSession;
      ErrorEvent errorEvent = new ErrorEvent();
      errorEvent.message = message;
      errorEvent.errorInfo = this.errorInfo;
      // The monitor is read from convivaSession without a null test, so a found session must
      // already have one.
      sessionMonitor.reportError(errorEvent);
    }
    return null;
  }
}
