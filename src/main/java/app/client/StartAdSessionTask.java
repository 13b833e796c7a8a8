/*
 * Callable that creates an ad-scope session for a player from a copy of the caller's metadata. If
 * the parent content session is found, it first tags the copy with the parent's csid and fills in
 * a blank content ID, asset name or kind from the parent. The created ID is left in adSessionId
 * for the caller to read after the task runs.
 */
package app.client;

import app.api.ContentMetadata;
import app.common.ViewBindings;
import app.drm.Session;
import app.drm.SessionFactory;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class StartAdSessionTask implements Callable {
  /**
   * The constructor does not set contentId. It is passed to createSession as it stands, so it is
   * null unless assigned before call().
   */
  public String contentId;
  public final Client session;
  public final int sessionId;
  public final ContentMetadata settings;
  public final PlayerStateManagerImpl player;
  public int adSessionId;

  public StartAdSessionTask(VideoSession videoSession, int sessionId, ContentMetadata contentMetadata, PlayerStateManagerImpl playerInfo) {
    this.session = videoSession;
    this.sessionId = sessionId;
    this.settings = contentMetadata;
    this.player = playerInfo;
    // -2 means call() has not yet stored a created ID.
    this.adSessionId = -2;
  }

  @Override
  public final Object call() {
    SessionFactory sessionFactory = this.session.sessionFactory;
    String contentId = this.contentId;
    int sessionId = this.sessionId;
    Session parentSession = sessionFactory.findSession(sessionId);
    ContentMetadata contentMetadata = new ContentMetadata(this.settings);
    if (parentSession != null) {
      ContentMetadata parentMetadata = parentSession.metadata;
      if (contentMetadata.tags == null) {
        contentMetadata.tags = new HashMap<>();
      }
      // The csid is looked up by the parent's session ID; if the map has no entry, String.valueOf
      // stores the text "null".
      contentMetadata.tags.put("c3.csid", String.valueOf(sessionFactory.csidMap.get(Integer.valueOf(sessionId))));
      // Fill in values the ad metadata lacks from the parent content session
      if (!ViewBindings.isNotEmpty(contentMetadata.contentId) && parentMetadata != null && ViewBindings.isNotEmpty(parentMetadata.contentId)) {
        contentMetadata.contentId = parentMetadata.contentId;
      }
      if (!ViewBindings.isNotEmpty(contentMetadata.assetName) && parentMetadata != null && ViewBindings.isNotEmpty(parentMetadata.assetName)) {
        contentMetadata.assetName = parentMetadata.assetName;
      }
      // Kind is inherited only when the ad's kind is UNKNOWN and the parent's is not; for example,
      // an UNKNOWN ad under a parent of another kind takes that kind.
      if (contentMetadata.kind == ContentMetadata.ContentKind.UNKNOWN && parentMetadata != null && parentMetadata.kind != ContentMetadata.ContentKind.UNKNOWN) {
        contentMetadata.kind = parentMetadata.kind;
      }
    }
    // With no parent session, the copied metadata goes in untagged, but the ad session is still
    // created.
    this.adSessionId = sessionFactory.createSession(contentMetadata, SessionFactory.SessionScope.AD, this.player, contentId);
    return null;
  }
}
