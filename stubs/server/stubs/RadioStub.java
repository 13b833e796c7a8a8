package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The live-audio stream the radio plays: GET /radio/{lang}/live.m3u8 answers a two-second HLS
 * playlist of one segment, GET /radio/{lang}/seg0.aac that segment (ADTS frames of 44.1 kHz mono
 * AAC, silence). Any other path under /radio/ is 404.
 */
public final class RadioStub {
    private static final byte[] FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
    private static final int FRAMES = 86;

    private RadioStub() {
    }

    public static void mount(HttpServer server) {
        server.createContext("/radio/", RadioStub::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.matches("/radio/[a-z]{2}/live\\.m3u8")) {
            body = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:2.0,\nseg0.aac\n#EXT-X-ENDLIST\n").getBytes();
            type = "application/vnd.apple.mpegurl";
        } else if (path.matches("/radio/[a-z]{2}/seg0\\.aac")) {
            body = new byte[FRAME.length * FRAMES];
            for (int i = 0; i < FRAMES; i++) System.arraycopy(FRAME, 0, body, i * FRAME.length, FRAME.length);
            type = "audio/aac";
        } else {
            ClubStubServer.sendJson(exchange, 404, ("{\"error\":\"not found: " + path + "\"}").getBytes());
            return;
        }
        ClubStubServer.send(exchange, 200, type, body);
    }
}
