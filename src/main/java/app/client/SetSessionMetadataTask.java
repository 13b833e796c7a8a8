/*
 * Callable that looks up a session by ID and passes it new content metadata; an unknown ID does
 * nothing.
 */
package app.client;

import app.api.ContentMetadata;
import app.drm.Session;
import java.util.concurrent.Callable;

public final class SetSessionMetadataTask implements Callable {
  public final Client session;
  public final int sessionId;
  public final ContentMetadata metadata;

  public SetSessionMetadataTask(VideoSession videoSession, int sessionId, ContentMetadata contentMetadata) {
    this.session = videoSession;
    this.sessionId = sessionId;
    this.metadata = contentMetadata;
  }

  @Override
  public final Object call() {
    // getSession is used here, while StartAdSessionTask uses findSession for its parent lookup.
    // sessionFactory must be non-null.
    Session playbackSession = this.session.sessionFactory.getSession(this.sessionId);
    if (playbackSession != null) {
      playbackSession.updateMetadata(this.metadata);
    }
    return null;
  }
}
