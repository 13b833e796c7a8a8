package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the purchase backend (app.purchase.PurchaseManager) and the video access check, from
 * stubs/data/iap and the users of stubs/data/auth/users.tsv. The caller is the user the sign-in
 * token (Bearer) names, while the token is within its hour.
 *
 * <ul>
 *   <li>POST /iap/authenticate (bearer): a purchase session {"accountReference", "sessionToken"}; 401 for an unknown user or an expired token</li>
 *   <li>GET /iap/userinfo (bearer): {"firstName"}; GET /iap/catalog, /iap/entities: the store plans and their texts</li>
 *   <li>POST /iap/receipts (X-SessionId of a session, a receipt with its token): answers unpaid (402, nothing
 *       registered) unless test code sets it paid ({@link ClubStubServer#setPaid}); paid, it registers the store
 *       purchase for the session's user; 401 without a session, 400 without a token</li>
 *   <li>GET /api/v2/video/{id}/access (bearer): 204 for a user with the Subscription right or a registered
 *       receipt, 403 otherwise</li>
 * </ul>
 * Sessions and receipts are kept in memory, per server. Mounted on ClubStubServer.
 */
final class IapApi {
    private static final Pattern SUB = Pattern.compile("sub\\\\?\"\\s*:\\s*\\\\?\"([^\"\\\\]+)");
    private static final Pattern IAT = Pattern.compile("\"iat\"\\s*:\\s*(\\d+)");
    /** The sign-in's tokens live an hour (its expires_in); an older one names no one here. */
    private static final long TOKEN_LIFETIME_S = 3600;
    private static final Pattern RECEIPT_TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"");

    private final Path data;
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> receipts = new HashMap<>();
    /** Whether a posted receipt counts as paid; only test code sets it. */
    volatile boolean paid;

    private IapApi(Path data) throws IOException {
        this.data = data;
        List<String> lines = Files.readAllLines(data.resolve("auth").resolve("users.tsv"));
        String[] header = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] row = line.split("\t", -1);
            Map<String, String> user = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) user.put(header[i], i < row.length ? row[i] : "");
            users.put(user.get("id"), user);
        }
    }

    static IapApi mount(HttpServer server, Path data) throws IOException {
        IapApi api = new IapApi(data);
        server.createContext("/iap/authenticate", api::authenticate);
        server.createContext("/iap/userinfo", api::userInfo);
        server.createContext("/iap/receipts", api::receipt);
        server.createContext("/iap/catalog", ex -> send(ex, 200, Files.readString(data.resolve("iap/catalog"))));
        server.createContext("/iap/entities", ex -> send(ex, 200, Files.readString(data.resolve("iap/entities"))));
        server.createContext("/api/v2/video/", api::access);
        return api;
    }

    private synchronized void authenticate(HttpExchange ex) throws IOException {
        String sub = bearerUser(ex);
        if (sub == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        String session = "iap-" + UUID.randomUUID();
        sessions.put(session, sub);
        send(ex, 200, "{\"accountReference\":\"acc-" + sub + "\",\"sessionToken\":\"" + session + "\"}");
    }

    private void userInfo(HttpExchange ex) throws IOException {
        String sub = bearerUser(ex);
        if (sub == null) send(ex, 401, "{\"error\":\"not signed in\"}");
        else send(ex, 200, "{\"firstName\":\"" + users.get(sub).get("givenName") + "\"}");
    }

    private synchronized void receipt(HttpExchange ex) throws IOException {
        String sub = sessions.get(ex.getRequestHeaders().getFirst("X-SessionId"));
        Matcher token = RECEIPT_TOKEN.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (sub == null) {
            send(ex, 401, "{\"error\":\"no purchase session\"}");
        } else if (!token.find()) {
            send(ex, 400, "{\"error\":\"no receipt token\"}");
        } else if (!paid) {
            send(ex, 402, "{\"error\":\"receipt not paid\"}");
        } else {
            receipts.put(sub, token.group(1));
            send(ex, 200, "{\"status\":\"registered\"}");
        }
    }

    private synchronized void access(HttpExchange ex) throws IOException {
        String sub = bearerUser(ex);
        boolean paid = sub != null && ("Subscription".equals(users.get(sub).get("right")) || receipts.containsKey(sub));
        if (paid) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        } else {
            send(ex, 403, "{\"error\":\"no subscription\"}");
        }
    }

    /** The user the sign-in token names (its "ptk" claim's sub), or null (also for a token past its lifetime). */
    private String bearerUser(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] parts = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).split("\\.") : new String[0];
        if (parts.length < 2) return null;
        try {
            String payload = new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            Matcher issued = IAT.matcher(payload);
            if (issued.find() && System.currentTimeMillis() / 1000 - Long.parseLong(issued.group(1)) > TOKEN_LIFETIME_S) return null;
            Matcher m = SUB.matcher(payload);
            return m.find() && users.containsKey(m.group(1)) ? m.group(1) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        ClubStubServer.sendJson(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }
}
