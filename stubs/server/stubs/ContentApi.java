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
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the content API (the app's distribution URLs in config.json) and its search URLs:
 * answers from the files in stubs/data/content, filtering and paging the lists itself.
 *
 * <ul>
 *   <li>GET /content/{culture}/{stories|videos|youtubevideos|albums|photos|promos|matches}?tags.slug=&amp;$skip=&amp;$limit=:
 *       the items of {kind}.json carrying that tag (all without one), from $skip (0), at most $limit (all),
 *       as {"items": [...]}</li>
 *   <li>GET /content/{culture}/{kind}/{slug}: the item of {kind}.json with that slug; 404 when none</li>
 *   <li>GET /content/{culture}/selections/{slug}?$skip=&amp;$limit=: the items selections.json lists under that slug,
 *       taken from the kind files by slug, paged</li>
 *   <li>GET /content/{culture}/home: home.json (the landing page's sections)</li>
 *   <li>GET /search/{culture}/{all|stories|videos|albums}?q=&amp;$limit=&amp;from=: the stories, videos and albums whose
 *       title, headline, summary, description or tag titles contain q (any case), as {"results": [...]};
 *       an empty q finds nothing</li>
 *   <li>POST /links/resolve with a content item ({type, slug, entityCode}): its web link by the rule
 *       linkrules.json gives its entityCode (or else its type), as {"url": "~news/{slug}"} with the slug filled in;
 *       "~" stands for the site's localized address; 404 for a kind without a rule</li>
 * </ul>
 * "{culture}" in a path may be any culture, or left as the placeholder itself; "{base}" in a file is this
 * server's address.
 */
public final class ContentApi {
    private static final String[] SEARCHED = {"stories", "videos", "albums"};
    private final Path dir;
    private final String base;

    private ContentApi(Path dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    /** Serves the content API under {@code /content/} and its search under {@code /search/}. */
    public static void mount(HttpServer server, Path data, String base) {
        ContentApi api = new ContentApi(data.resolve("content"), base);
        server.createContext("/content/", api::content);
        server.createContext("/search/", api::search);
        server.createContext("/links/resolve", api::links);
    }

    private void content(HttpExchange exchange) throws IOException {
        // /content/{culture}/{kind}[/{slug}]
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer = null;
        if (path.length == 4 && path[3].equals("home")) {
            answer = read("home.json");
        } else if (path.length == 5 && path[3].equals("selections")) {
            answer = items(page(selection(path[4]), query));
        } else if (path.length == 4 && Files.isRegularFile(dir.resolve(path[3] + ".json"))) {
            List<Object> found = new ArrayList<>();
            String tag = query.get("tags.slug");
            for (Object item : list(path[3])) {
                if (tag == null || tagSlugs(item).contains(tag)) found.add(item);
            }
            answer = items(page(found, query));
        } else if (path.length == 5 && path[3].equals("liveaudio")) {
            Object event = bySlug("liveaudio", path[4]);
            answer = event == null ? null : ((Map<?, ?>) event).get("languages");
        } else if (path.length == 5 && Files.isRegularFile(dir.resolve(path[3] + ".json"))) {
            answer = bySlug(path[3], path[4]);
        }
        send(exchange, answer);
    }

    private void search(HttpExchange exchange) throws IOException {
        // /search/{culture}/{all|stories|videos|albums}
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String kind = path.length == 4 ? path[3] : "";
        String words = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (String searched : SEARCHED) {
            if (!words.isEmpty() && (kind.equals("all") || kind.equals(searched))) {
                for (Object item : list(searched)) {
                    if (text(item).contains(words)) found.add(item);
                }
            }
        }
        Map<String, String> paging = new LinkedHashMap<>();
        paging.put("$skip", query.getOrDefault("from", "0"));
        if (query.get("$limit") != null) paging.put("$limit", query.get("$limit"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", page(found, paging));
        send(exchange, kind.equals("all") || List.of(SEARCHED).contains(kind) ? answer : null);
    }

    private void links(HttpExchange exchange) throws IOException {
        Map<?, ?> item = (Map<?, ?>) SportsFeed.Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<?, ?> rules = (Map<?, ?>) read("linkrules.json");
        Object rule = rules.get(item.get("entityCode"));
        if (rule == null) rule = rules.get(item.get("type"));
        Map<String, Object> answer = null;
        if (rule != null && item.get("slug") != null) {
            answer = new LinkedHashMap<>();
            answer.put("url", String.valueOf(rule).replace("{slug}", String.valueOf(item.get("slug"))));
        }
        send(exchange, answer);
    }

    private List<Object> selection(String slug) throws IOException {
        List<Object> found = new ArrayList<>();
        Object listed = ((Map<?, ?>) read("selections.json")).get(slug);
        if (listed == null) return found;
        for (Object entry : (List<?>) listed) {
            String[] kindAndSlug = String.valueOf(entry).split("/", 2);
            Object item = bySlug(kindAndSlug[0], kindAndSlug[1]);
            if (item != null) found.add(item);
        }
        return found;
    }

    private Object bySlug(String kind, String slug) throws IOException {
        for (Object item : list(kind)) {
            if (slug.equals(((Map<?, ?>) item).get("slug"))) return item;
        }
        return null;
    }

    private List<?> list(String kind) throws IOException {
        Path file = dir.resolve(kind + ".json");
        return Files.isRegularFile(file) ? (List<?>) ((Map<?, ?>) read(kind + ".json")).get("items") : List.of();
    }

    private Object read(String name) throws IOException {
        return SportsFeed.Json.parse(Files.readString(dir.resolve(name)).replace("{base}", base));
    }

    private static List<Object> page(List<?> items, Map<String, String> query) {
        int skip = Math.min(items.size(), Math.max(0, Integer.parseInt(query.getOrDefault("$skip", "0"))));
        int end = query.get("$limit") == null ? items.size()
                : Math.min(items.size(), skip + Math.max(0, Integer.parseInt(query.get("$limit"))));
        return new ArrayList<>(items.subList(skip, end));
    }

    private static Map<String, Object> items(List<Object> items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("items", items);
        return answer;
    }

    private static List<String> tagSlugs(Object item) {
        List<String> slugs = new ArrayList<>();
        Object tags = ((Map<?, ?>) item).get("tags");
        if (tags instanceof List) {
            for (Object tag : (List<?>) tags) slugs.add(String.valueOf(((Map<?, ?>) tag).get("slug")));
        }
        return slugs;
    }

    /** The searchable text of an item: its titles and descriptions and its tags' titles, lower case. */
    private static String text(Object item) {
        StringBuilder text = new StringBuilder();
        Map<?, ?> map = (Map<?, ?>) item;
        for (String key : new String[] {"title", "headline", "summary", "description"}) {
            if (map.get(key) != null) text.append(map.get(key)).append('\n');
        }
        Object tags = map.get("tags");
        if (tags instanceof List) {
            for (Object tag : (List<?>) tags) text.append(((Map<?, ?>) tag).get("title")).append('\n');
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        byte[] body = (answer != null ? SportsFeed.Json.write(answer)
                : "{\"error\":\"not found: " + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8);
        ClubStubServer.sendJson(exchange, answer != null ? 200 : 404, body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
