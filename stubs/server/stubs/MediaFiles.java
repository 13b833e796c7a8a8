package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the video files the player SDK streams: GET /media/{path} answers the file of that path under
 * data/media as it is (DASH manifests, init and media segments, thumbnail tiles), with the content
 * type of its kind, so the binary segments reach the player byte for byte.
 */
final class MediaFiles {
    private MediaFiles() {}

    static void mount(HttpServer server, Path data) {
        Path media = data.resolve("media");
        server.createContext("/media/", exchange -> serve(exchange, media));
    }

    private static void serve(HttpExchange exchange, Path media) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/media/".length());
        Path file = media.resolve(path).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            ClubStubServer.sendJson(exchange, 404, ("{\"error\":\"not found: /media/" + path + "\"}").getBytes());
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = name.endsWith(".mpd") ? "application/dash+xml"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".m4s") ? "video/iso.segment"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        ClubStubServer.send(exchange, 200, type, body);
    }
}
