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
 * Stand-in for the sports feed (app.api.SportsApi): answers {@code /soccerdata/...} from the files
 * in stubs/data/sportsfeed, filtering and paging the match list itself.
 *
 * <ul>
 *   <li>GET /soccerdata/match/outletAuthKey?tmcl=&amp;ctst=&amp;ctst2=&amp;week=&amp;stg=&amp;status=&amp;_pgSz=&amp;_pgNm=:
 *       the matches of matches.json whose tournament calendar, contestants, week, stage and status
 *       (Played, Fixture… or "all") match the given values, one page of _pgSz (default 10) as
 *       {"match": [...]}; 404 when none match</li>
 *   <li>GET /soccerdata/matchpreview|matchstats/outletAuthKey/{matchId}: that match of matches.json (the preview with
 *       the two sides' earlier meetings, counted from the played matches of matches.json)</li>
 *   <li>GET /soccerdata/standings/outletAuthKey?tmcl=: standings/{tmcl}.json, keeping the divisions
 *       of the asked type (default total)</li>
 *   <li>GET /soccerdata/topperformers/outletAuthKey/{tmcl}: topperformers/{tmcl}.json</li>
 * </ul>
 */
public final class SportsFeed {
    private final Path dir;

    private SportsFeed(Path dir) {
        this.dir = dir;
    }

    /** Serves the sports feed from {@code data/sportsfeed} under {@code /soccerdata/}. */
    public static void mount(HttpServer server, Path data) {
        SportsFeed feed = new SportsFeed(data.resolve("sportsfeed"));
        server.createContext("/soccerdata/", feed::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer = null;
        if (path.length >= 4 && path[3].equals("outletAuthKey")) {
            String feed = path[2];
            String id = path.length > 4 ? path[4] : null;
            if (feed.equals("match")) {
                answer = matches(query);
            } else if ((feed.equals("matchpreview") || feed.equals("matchstats")) && id != null) {
                for (Object match : allMatches()) {
                    if (id.equals(get(match, "matchInfo", "id"))) answer = match;
                }
                if (answer != null && feed.equals("matchpreview")) answer = preview(answer);
            } else if (feed.equals("standings") && query.get("tmcl") != null) {
                answer = standings(query.get("tmcl"), query.getOrDefault("type", "total"));
            } else if (feed.equals("topperformers") && id != null) {
                answer = read("topperformers/" + id + ".json");
            }
        }
        byte[] body = (answer != null ? Json.write(answer) : "{\"errorCode\":\"10400\"}").getBytes(StandardCharsets.UTF_8);
        ClubStubServer.sendJson(exchange, answer != null ? 200 : 404, body);
    }

    private Object matches(Map<String, String> query) throws IOException {
        List<Object> found = new ArrayList<>();
        String status = query.getOrDefault("status", "all");
        for (Object match : allMatches()) {
            List<?> contestants = (List<?>) get(match, "matchInfo", "contestant");
            List<Object> ids = new ArrayList<>();
            for (Object contestant : contestants) ids.add(((Map<?, ?>) contestant).get("id"));
            if (!accepts(query.get("tmcl"), get(match, "matchInfo", "tournamentCalendar", "id"))) continue;
            if (!accepts(query.get("stg"), get(match, "matchInfo", "stage", "id"))) continue;
            if (!accepts(query.get("week"), get(match, "matchInfo", "week"))) continue;
            if (query.get("ctst") != null && !ids.contains(query.get("ctst"))) continue;
            if (query.get("ctst2") != null && !ids.contains(query.get("ctst2"))) continue;
            if (!status.equalsIgnoreCase("all") && !status.equalsIgnoreCase(String.valueOf(get(match, "liveData", "matchDetails", "matchStatus")))) continue;
            found.add(match);
        }
        int size = query.get("_pgSz") != null ? Integer.parseInt(query.get("_pgSz")) : 10;
        int page = query.get("_pgNm") != null ? Integer.parseInt(query.get("_pgNm")) : 1;
        int from = Math.min(found.size(), (page - 1) * size);
        List<Object> pageOf = found.subList(from, Math.min(found.size(), from + size));
        if (pageOf.isEmpty()) return null;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("match", new ArrayList<>(pageOf));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Object standings(String tmcl, String type) throws IOException {
        Object standings = read("standings/" + tmcl + ".json");
        if (standings == null) return null;
        for (Object stage : (List<Object>) ((Map<String, Object>) standings).get("stage")) {
            ((List<Object>) ((Map<String, Object>) stage).get("division")).removeIf(d -> !type.equals(((Map<?, ?>) d).get("type")));
        }
        return standings;
    }

    /**
     * The match with its two sides' earlier meetings: played matches of matches.json between the same contestants before
     * its date, in this competition (previousMeetings) and in any (previousMeetingsAnyComp), newest first, with wins,
     * draws and goals counted for this match's home and away contestant.
     */
    @SuppressWarnings("unchecked")
    private Object preview(Object match) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) match);
        List<?> sides = (List<?>) get(match, "matchInfo", "contestant");
        String home = String.valueOf(((Map<?, ?>) sides.get(0)).get("id"));
        String away = String.valueOf(((Map<?, ?>) sides.get(1)).get("id"));
        String date = String.valueOf(get(match, "matchInfo", "date"));
        List<Object> meetings = new ArrayList<>();
        for (Object other : allMatches()) {
            List<?> otherSides = (List<?>) get(other, "matchInfo", "contestant");
            String otherHome = String.valueOf(((Map<?, ?>) otherSides.get(0)).get("id"));
            String otherAway = String.valueOf(((Map<?, ?>) otherSides.get(1)).get("id"));
            boolean sameSides = (otherHome.equals(home) && otherAway.equals(away)) || (otherHome.equals(away) && otherAway.equals(home));
            if (sameSides && "Played".equals(get(other, "liveData", "matchDetails", "matchStatus"))
                    && String.valueOf(get(other, "matchInfo", "date")).compareTo(date) < 0) meetings.add(other);
        }
        meetings.sort((a, b) -> String.valueOf(get(b, "matchInfo", "date")).compareTo(String.valueOf(get(a, "matchInfo", "date"))));
        Object competition = get(match, "matchInfo", "competition", "id");
        List<Object> sameCompetition = new ArrayList<>();
        for (Object meeting : meetings) if (String.valueOf(competition).equals(String.valueOf(get(meeting, "matchInfo", "competition", "id")))) sameCompetition.add(meeting);
        answer.put("previousMeetings", headToHead(sameCompetition, home));
        answer.put("previousMeetingsAnyComp", headToHead(meetings, home));
        return answer;
    }

    private static Map<String, Object> headToHead(List<Object> meetings, String home) {
        long homeWins = 0, awayWins = 0, draws = 0, homeGoals = 0, awayGoals = 0;
        List<Object> rows = new ArrayList<>();
        for (Object meeting : meetings) {
            List<?> sides = (List<?>) get(meeting, "matchInfo", "contestant");
            Map<?, ?> first = (Map<?, ?>) sides.get(0), second = (Map<?, ?>) sides.get(1);
            long firstGoals = ((Number) get(meeting, "liveData", "matchDetails", "scores", "total", "home")).longValue();
            long secondGoals = ((Number) get(meeting, "liveData", "matchDetails", "scores", "total", "away")).longValue();
            boolean homeFirst = home.equals(first.get("id"));
            long ours = homeFirst ? firstGoals : secondGoals, theirs = homeFirst ? secondGoals : firstGoals;
            homeGoals += ours;
            awayGoals += theirs;
            if (ours > theirs) homeWins++; else if (ours < theirs) awayWins++; else draws++;
            Map<String, Object> contestants = new LinkedHashMap<>();
            for (String[] side : new String[][] {{"home", "0"}, {"away", "1"}}) {
                Map<?, ?> team = side[1].equals("0") ? first : second;
                contestants.put(side[0] + "ContestantId", team.get("id"));
                contestants.put(side[0] + "ContestantName", team.get("name"));
                contestants.put(side[0] + "ContestantShortName", team.get("shortName"));
                contestants.put(side[0] + "ContestantCode", team.get("code"));
                contestants.put(side[0] + "Score", String.valueOf(side[1].equals("0") ? firstGoals : secondGoals));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", get(meeting, "matchInfo", "id"));
            row.put("date", get(meeting, "matchInfo", "date"));
            row.put("competitionId", get(meeting, "matchInfo", "competition", "id"));
            row.put("competitionName", get(meeting, "matchInfo", "competition", "name"));
            row.put("competitionCode", get(meeting, "matchInfo", "competition", "competitionCode"));
            row.put("country", get(meeting, "matchInfo", "competition", "country", "name"));
            row.put("contestants", contestants);
            rows.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("homeContestantWins", homeWins);
        answer.put("awayContestantWins", awayWins);
        answer.put("draws", draws);
        answer.put("homeContestantGoals", homeGoals);
        answer.put("awayContestantGoals", awayGoals);
        answer.put("match", rows);
        return answer;
    }

    private List<?> allMatches() throws IOException {
        return (List<?>) ((Map<?, ?>) read("matches.json")).get("match");
    }

    private Object read(String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) return null;
        return Json.parse(Files.readString(file));
    }

    private static boolean accepts(String wanted, Object value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(value));
    }

    private static Object get(Object node, String... keys) {
        for (String key : keys) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String value = URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            if (!value.isEmpty() && !value.equals("null")) query.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), value);
        }
        return query;
    }

    /** Just enough JSON for the data files: objects, arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                skip();
                if (text.charAt(at) == '}') { at++; return map; }
                do {
                    skip();
                    String key = string();
                    skip();
                    at++; // ':'
                    map.put(key, value());
                    skip();
                } while (text.charAt(at++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                skip();
                if (text.charAt(at) == ']') { at++; return list; }
                do {
                    list.add(value());
                    skip();
                } while (text.charAt(at++) == ',');
                return list;
            }
            if (c == '"') return string();
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++; // opening quote
            for (char c; (c = text.charAt(at++)) != '"'; ) {
                if (c != '\\') { out.append(c); continue; }
                char e = text.charAt(at++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                    default: out.append(e);
                }
            }
            return out.toString();
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    out.append(sep);
                    write(String.valueOf(e.getKey()), out);
                    out.append(':');
                    write(e.getValue(), out);
                    sep = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String sep = "";
                for (Object item : (List<?>) value) {
                    out.append(sep);
                    write(item, out);
                    sep = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                out.append(value);
            }
        }
    }
}
