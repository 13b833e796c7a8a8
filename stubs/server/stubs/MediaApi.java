package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the content API's gallery calls and the image server behind them: answers from the
 * files in stubs/data/gallery, paging an album's photos itself.
 *
 * <ul>
 *   <li>GET /content/{culture}/albums/{slug}?$skip=&amp;$limit=: albums/{slug}.json, an album with
 *       its photos ("elements") from $skip (default 0), at most $limit of them (default all); 404
 *       when there is no such album</li>
 *   <li>GET /photos/{format}/{name}.png: photos/{name}.png, a small placeholder; the format (the
 *       image server's transformation, e.g. t_photolist_mobile_2x) picks nothing here</li>
 * </ul>
 * "{base}" in an album file is replaced by the server's address, as in the other data files.
 */
public final class MediaApi {
    private final Path dir;
    private final String base;

    private MediaApi(Path dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    /** Serves the albums and their photos from {@code data/gallery}. */
    public static void mount(HttpServer server, Path data, String base) {
        MediaApi api = new MediaApi(data.resolve("gallery"), base);
        // One context a culture of the config (systemLangs), under the content API's own "/content/"
        for (String culture : new String[] {"en", "it", "es"}) {
            server.createContext("/content/" + culture + "/albums/", api::album);
        }
        server.createContext("/photos/", api::photo);
    }

    @SuppressWarnings("unchecked")
    private void album(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Object album = null;
        // "", "content", culture, "albums", slug
        if (path.length == 5 && path[3].equals("albums")) {
            Path file = dir.resolve("albums").resolve(path[4] + ".json").normalize();
            if (file.startsWith(dir) && Files.isRegularFile(file)) {
                album = SportsFeed.Json.parse(Files.readString(file).replace("{base}", base));
            }
        }
        if (album == null) {
            ClubStubServer.sendJson(exchange, 404, ("{\"error\":\"not found: " + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        List<Object> photos = (List<Object>) ((Map<String, Object>) album).get("elements");
        if (photos != null) {
            int skip = Math.min(photos.size(), Integer.parseInt(query.getOrDefault("$skip", "0")));
            int limit = query.containsKey("$limit") ? Integer.parseInt(query.get("$limit")) : photos.size();
            ((Map<String, Object>) album).put("elements", new ArrayList<>(photos.subList(skip, Math.min(photos.size(), skip + limit))));
        }
        ClubStubServer.sendJson(exchange, 200, SportsFeed.Json.write(album).getBytes(StandardCharsets.UTF_8));
    }

    private void photo(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Path file = path.length >= 3 ? dir.resolve("photos").resolve(path[path.length - 1]).normalize() : null;
        if (file == null || !file.startsWith(dir) || !Files.isRegularFile(file)) {
            ClubStubServer.sendJson(exchange, 404, "{\"error\":\"no such photo\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new java.util.LinkedHashMap<>();
        if (raw == null) return query;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
