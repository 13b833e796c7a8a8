package stubs;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the player SDK's entitlement service, a licence server (not rebuilt): it refuses every
 * request. POST /entitlement/check and /entitlement/heartbeat, the URLs the stub's SDK settings
 * (data/diva/settings.json) name, answer the service's refusal {"Response": "KO", "ResponseCode": 403},
 * which the player shows as its entitlement error.
 */
final class EntitlementStub {
    private static final byte[] REFUSAL = "{\"Response\":\"KO\",\"ResponseCode\":403}".getBytes(StandardCharsets.UTF_8);

    private EntitlementStub() {
    }

    static void mount(HttpServer server) {
        server.createContext("/entitlement/", exchange -> ClubStubServer.sendJson(exchange, 200, REFUSAL));
    }
}
