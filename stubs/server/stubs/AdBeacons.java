package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SSAI ad server's tracking beacons (an ad service, not rebuilt): GET /ads/beacon/{ad}/{event}, the
 * beacon URLs of the stub's ad avails (data/ads), is counted and answered 200 with an empty JSON object;
 * {@link #received()} lists the beacon paths in the order they arrived.
 */
public final class AdBeacons {
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private AdBeacons() {
    }

    public static AdBeacons mount(HttpServer server) {
        AdBeacons beacons = new AdBeacons();
        server.createContext("/ads/beacon/", beacons::handle);
        return beacons;
    }

    public List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        received.add(exchange.getRequestURI().getPath());
        ClubStubServer.sendJson(exchange, 200, "{}".getBytes());
    }
}
