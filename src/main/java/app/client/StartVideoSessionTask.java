/*
 * Callable that creates a VIDEO-scope session for the given metadata and player, and leaves its ID
 * in sessionId, which stays -2 until call() runs.
 */
package app.client;

import app.api.ContentMetadata;
import app.drm.SessionFactory;
import java.util.concurrent.Callable;

public final class StartVideoSessionTask implements Callable {
  public final Client session;
  public final ContentMetadata settings;
  public final PlayerStateManagerImpl player;
  public int sessionId;

  public StartVideoSessionTask(VideoSession videoSession, ContentMetadata contentMetadata, PlayerStateManagerImpl playerInfo) {
    this.session = videoSession;
    this.settings = contentMetadata;
    this.player = playerInfo;
    this.sessionId = -2;
  }

  @Override
  public final Object call() {
    SessionFactory sessionFactory = this.session.sessionFactory;
    sessionFactory.getClass();
    // No content ID is passed here, unlike the ad path; sessionFactory must be non-null.
    this.sessionId = sessionFactory.createSession(this.settings, SessionFactory.SessionScope.VIDEO, this.player, null);
    return null;
  }
}
