package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the club's servers (stubs/README.md): answers the app's calls from the data files
 * in stubs/data. "{base}" in a file is replaced by this server's address, so the config sends the
 * app back here for the vocabulary, the menus and the content.
 *
 * <ul>
 *   <li>GET /{lang}/api/v2/app/config: config.json (the app's config URL, R.string.config_url)</li>
 *   <li>GET /vocabulary.json, /menu.json, /sponsors.json: the files of those names</li>
 *   <li>/sso/, /api/v2/user/right, /entity/user/: sign-in ({@link SignInStub})</li>
 *   <li>/iap/, GET /api/v2/video/{id}/access: the purchase backend and the video access check ({@link IapApi})</li>
 *   <li>GET /ads/beacon/: the SSAI ad server's tracking beacons ({@link AdBeacons})</li>
 *   <li>POST /entitlement/: the player's entitlement service, which refuses every request ({@link EntitlementStub})</li>
 * </ul>
 * Run: {@code java stubs/server/stubs/ClubStubServer.java [port] [data dir]} (port 8089 by default).
 */
public final class ClubStubServer implements AutoCloseable {
    private final HttpServer server;
    private final Path data;
    private final String base;
    private final AdBeacons adBeacons;
    private final IapApi iap;

    public ClubStubServer(int port, Path data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        SportsFeed.mount(server, data);
        ContentApi.mount(server, data, base);
        MediaApi.mount(server, data, base);
        TeamsApi.mount(server, data, base);
        iap = IapApi.mount(server, data);
        MediaFiles.mount(server, data);
        RadioStub.mount(server);
        EntitlementStub.mount(server);
        SignInStub.register(server, data);
        adBeacons = AdBeacons.mount(server);
        server.start();
    }

    /** The SSAI ad server's beacons this server has received ({@link AdBeacons}). */
    public AdBeacons adBeacons() {
        return adBeacons;
    }

    /** The purchase backend paid: it registers the store receipts posted to it ({@link IapApi}). Only test code sets it; unset, it answers unpaid. */
    public void setPaid(boolean paid) {
        iap.paid = paid;
    }

    /** The address the data files' "{base}" stands for, e.g. http://127.0.0.1:8089. */
    public String base() {
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = path.matches("/[a-z]{2}/api/v2/app/config/?") ? data.resolve("config.json")
                : data.resolve(path.substring(1)).normalize();
        byte[] body;
        int status;
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            // Images are sent as they are; text files get "{base}" replaced.
            body = file.toString().endsWith(".jpg") ? Files.readAllBytes(file)
                    : Files.readString(file).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            body = ("{\"error\":\"not found: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        sendJson(exchange, status, body);
    }

    /** Answers with a JSON body; the sports feed answers through it too. */
    static void sendJson(HttpExchange exchange, int status, byte[] body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    /** Answers with a body of the given content type, byte for byte (the media files and the radio stream too). */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The stub data in the project: stubs/data under the working directory (Maven's basedir). */
    public static Path defaultData() {
        return Paths.get("stubs", "data").toAbsolutePath();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : defaultData();
        ClubStubServer server = new ClubStubServer(port, data);
        System.out.println("Club stub server on " + server.base() + " serving " + data);
        Thread.currentThread().join();
    }
}
