/*
 * Serves canned JSON over the JDK HTTP server. mount registers one handler per path prefix, and it
 * reads the culture codes out of config.json's systemLangs block with regexes rather than a JSON
 * parser. Every request rereads its file from the teams folder and replaces {base} before parsing,
 * so edits show up without a restart. Player lookups scan players.json in order and take the first
 * match, and any null answer becomes a 404 error body.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the teams calls of app.player.SoccerRepository, from the files in stubs/data/teams
 * ("{base}" in them is the server's address):
 *
 * <ul>
 *   <li>GET /teams/active, /competitions/active: the config's active teams and competitions</li>
 *   <li>GET /content/{culture}/teams/{team}: the team page (pages/{team}.json); 404 for another team</li>
 *   <li>GET /content/{culture}/players/{slug}: that player of players.json; 404 when none has the slug</li>
 *   <li>GET /soccerdata/playercareer/outletAuthKey/{optaId}: {"person": [the player's career names]}</li>
 *   <li>GET /soccerdata/seasonstats/outletAuthKey?ctst=&amp;tmcl=: {"player": [...]} of that team and
 *       season; an empty list when the season has none</li>
 * </ul>
 * The cultures are the config's systemLangs. Mounted on ClubStubServer.
 */
final class TeamsApi {
    private final Path data;
    private final String base;

    private TeamsApi(Path data, String base) {
        this.data = data.resolve("teams");
        this.base = base;
    }

    static void mount(HttpServer server, Path data, String base) throws IOException {
        TeamsApi api = new TeamsApi(data, base);
        server.createContext("/teams/active", ex -> api.send(ex, api.file("active.json")));
        server.createContext("/competitions/active", ex -> api.send(ex, api.file("competitions.json")));
        server.createContext("/soccerdata/playercareer/", api::career);
        server.createContext("/soccerdata/seasonstats/", api::seasonStats);
        Matcher cultures = Pattern.compile("\"([a-z]{2}-[A-Z]{2})\"").matcher(
                Files.readString(data.resolve("config.json")).replaceAll("(?s).*\"systemLangs\"\\s*:\\s*\\{([^}]*)}.*", "$1"));
        while (cultures.find()) {
            server.createContext("/content/" + cultures.group(1) + "/teams/", api::teamPage);
            server.createContext("/content/" + cultures.group(1) + "/players/", api::player);
        }
    }

    private void teamPage(HttpExchange ex) throws IOException {
        String team = last(ex);
        send(ex, team.matches("[a-z0-9-]+") && Files.isRegularFile(data.resolve("pages").resolve(team + ".json"))
                ? file("pages/" + team + ".json") : null);
    }

    private void player(HttpExchange ex) throws IOException {
        Map<?, ?> entry = playerWhere("slug", last(ex));
        send(ex, entry == null ? null : entry.get("player"));
    }

    private void career(HttpExchange ex) throws IOException {
        Map<?, ?> entry = playerWhere("optaId", last(ex));
        send(ex, entry == null ? null : Map.of("person", List.of(entry.get("career"))));
    }

    private void seasonStats(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        List<Object> players = new ArrayList<>();
        for (Object season : (List<?>) file("seasonstats.json")) {
            Map<?, ?> s = (Map<?, ?>) season;
            if (s.get("ctst").equals(query.get("ctst")) && s.get("tmcl").equals(query.get("tmcl"))) {
                players.addAll((List<?>) s.get("player"));
            }
        }
        send(ex, Map.of("player", players));
    }

    private Map<?, ?> playerWhere(String key, String value) throws IOException {
        for (Object entry : (List<?>) file("players.json")) {
            if (value.equals(((Map<?, ?>) entry).get(key))) return (Map<?, ?>) entry;
        }
        return null;
    }

    private Object file(String name) throws IOException {
        return SportsFeed.Json.parse(Files.readString(data.resolve(name)).replace("{base}", base));
    }

    private void send(HttpExchange ex, Object answer) throws IOException {
        String body = answer != null ? SportsFeed.Json.write(answer) : "{\"error\":\"not found: " + ex.getRequestURI().getPath() + "\"}";
        ClubStubServer.sendJson(ex, answer != null ? 200 : 404, body.getBytes(StandardCharsets.UTF_8));
    }

    private static String last(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
