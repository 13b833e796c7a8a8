/*
 * Callable queued at client init that opens two hinted sessions, one scoped HINTED_IPV4 and one
 * HINTED_IPV6, once the config manager holds a clientId other than "0". Each session is tagged for
 * collection with a domain built from the gateway URL.
 */
package app.client;

import app.api.ContentMetadata;
import app.drm.SessionFactory;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class HintedSessionTask implements Callable {
  public final Client session;

  public HintedSessionTask(Client client) {
    this.session = client;
  }

  @Override
  public final Object call() {
    String clientId;
    // A missing config manager or missing key gives a null clientId, and nothing is created.
    if (this.session.configManager == null || this.session.configManager.get("clientId") == null) {
      clientId = null;
    } else {
      clientId = String.valueOf(this.session.configManager.get("clientId"));
    }
    if (clientId != null && !"0".equals(clientId)) {
      String domain = "testonly.conviva.com";
      // The test domain is chosen only when the gateway URL ends with it; otherwise the default
      // domain is used. Then "ipv4." or "ipv6." is prepended to the chosen domain.
      if (!this.session.config.gatewayUrl.endsWith("testonly.conviva.com")) {
        domain = "cws.conviva.com";
      }
      // Both IDs start at -1, so each hinted session is created at most once; a non-negative ID
      // from an earlier run is kept. gatewayUrl and sessionFactory must be non-null here, as both
      // are dereferenced directly.
      if (this.session.pendingSessionId < 0) {
        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.tags = new HashMap<>();
        contentMetadata.tags.put("c3.IPV4IPV6Collection", "T");
        contentMetadata.tags.put("c3.domain", "ipv4.".concat(domain));
        this.session.pendingSessionId = this.session.sessionFactory.createSession(contentMetadata, SessionFactory.SessionScope.HINTED_IPV4, null, null);
      }
      if (this.session.pendingPlayerId < 0) {
        ContentMetadata ipv6Metadata = new ContentMetadata();
        ipv6Metadata.tags = new HashMap<>();
        ipv6Metadata.tags.put("c3.IPV4IPV6Collection", "T");
        ipv6Metadata.tags.put("c3.domain", "ipv6.".concat(domain));
        this.session.pendingPlayerId = this.session.sessionFactory.createSession(ipv6Metadata, SessionFactory.SessionScope.HINTED_IPV6, null, null);
      }
    }
    return null;
  }
}
