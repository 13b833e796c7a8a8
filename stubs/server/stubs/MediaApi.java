package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the album page of the content API (the gallery's RequestFactory): one album of
 * stubs/data/content/albums.json with a page of its photos.
 *
 * <ul>
 *   <li>GET /content/{culture}/albums/{slug}?$skip=&amp;$limit=: the album of that slug, its photos
 *       ("elements") from $skip (0), at most $limit (all); 404 when there is no such album</li>
 * </ul>
 * The album lists and the other kinds stay with ContentApi; "{base}" in the file is this server's
 * address.
 */
public final class MediaApi {
    private final Path albums;
    private final String base;

    private MediaApi(Path albums, String base) {
        this.albums = albums;
        this.base = base;
    }

    /**
     * Serves the album pages inside ContentApi's "/content/": one context a culture of the config
     * (its languages and systemLangs).
     */
    public static void mount(HttpServer server, Path data, String base) {
        MediaApi api = new MediaApi(data.resolve("content").resolve("albums.json"), base);
        for (String culture : new String[] {"en", "it", "es", "en-GB", "it-IT", "es-ES"}) {
            server.createContext("/content/" + culture + "/albums/", api::album);
        }
    }

    @SuppressWarnings("unchecked")
    private void album(HttpExchange exchange) throws IOException {
        // "", "content", culture, "albums", slug
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, Object> found = null;
        if (path.length == 5) {
            Object all = SportsFeed.Json.parse(Files.readString(albums).replace("{base}", base));
            for (Object album : (List<Object>) ((Map<String, Object>) all).get("items")) {
                if (path[4].equals(((Map<String, Object>) album).get("slug"))) found = (Map<String, Object>) album;
            }
        }
        if (found == null) {
            ClubStubServer.sendJson(exchange, 404, ("{\"error\":\"not found: " + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        List<Object> photos = (List<Object>) found.getOrDefault("elements", new ArrayList<>());
        int skip = Math.min(photos.size(), Math.max(0, Integer.parseInt(query.getOrDefault("$skip", "0"))));
        int end = query.get("$limit") == null ? photos.size()
                : Math.min(photos.size(), skip + Math.max(0, Integer.parseInt(query.get("$limit"))));
        found.put("elements", new ArrayList<>(photos.subList(skip, end)));
        ClubStubServer.sendJson(exchange, 200, SportsFeed.Json.write(found).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
