// Stand-in for the station's web API and Icecast stream server (the real ones cannot be had here).
// Serves, on 127.0.0.1:PORT, the app's three API paths from a schedule JSON file (as assets/schedulez.json),
// and an ICY stream whose song is set as Icecast's source clients set it.
// Run: java station.StationServer PORT SCHEDULE_JSON
package station;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StationServer {
    static final int META_INT = 1024;

    private final JsonArray mSchedule;
    private volatile String mSong = "";
    private volatile String mCoverUrl = "";

    public StationServer(String scheduleFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(scheduleFile)), StandardCharsets.UTF_8);
        mSchedule = new Gson().fromJson(json, JsonObject.class).getAsJsonArray("schedule");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = new StationServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("Station stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/stream")) {
            JsonObject url = new JsonObject();
            url.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/stream");
            JsonArray urls = new JsonArray();
            urls.add(url);
            send(exchange, 200, urls.toString());
        } else if (path.equals("/api/schedule")) {
            send(exchange, 200, mSchedule.toString());
        } else if (path.equals("/api/upcoming")) {
            Date now = new Date();
            send(exchange, 200, upcoming(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(now),
                    new SimpleDateFormat("HH:mm").format(now)).toString());
        } else if (path.equals("/admin/metadata")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // This stub checks no credentials before taking a new song, unlike Icecast, whose
            // metadata update request needs admin or source authentication.
            if (!"updinfo".equals(query.get("mode")) || query.get("song") == null) {
                send(exchange, 400, "mode=updinfo and song are required");
                return;
            }
            mSong = query.get("song");
            mCoverUrl = query.containsKey("url") ? query.get("url") : "";
            send(exchange, 200, "Metadata update successful");
        } else if (path.equals("/stream")) {
            stream(exchange);
        } else {
            send(exchange, 404, "Not found");
        }
    }

    // the on-air show of that day and time first (an empty entry when none is), then the day's later shows
    JsonArray upcoming(String day, String time) {
        JsonArray upcoming = new JsonArray();
        upcoming.add(new JsonObject());
        for (JsonElement dayElement : mSchedule) {
            if (!dayElement.getAsJsonObject().get("day").getAsString().equalsIgnoreCase(day)) continue;
            for (JsonElement eventElement : dayElement.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = eventElement.getAsJsonObject();
                String start = event.get("show_time").getAsString();
                String end = event.get("show_time_end").getAsString();
                if (start.compareTo(time) <= 0 && end.compareTo(time) >= 0) {
                    upcoming.set(0, event);
                } else if (start.compareTo(time) > 0) {
                    upcoming.add(event);
                }
            }
        }
        return upcoming;
    }

    // audio (silence) with, when the client asks for it, the ICY metadata block after every META_INT bytes
    private void stream(HttpExchange exchange) throws IOException {
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        while (true) {
            out.write(new byte[META_INT]);
            if (icy) {
                // This stub writes the full title block after every audio chunk even when the song
                // is unchanged, unlike Icecast, which sends a single zero length byte until the
                // metadata changes.
                String text = "StreamTitle='" + mSong + "';" + (mCoverUrl.isEmpty() ? "" : "StreamUrl='" + mCoverUrl + "';");
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                int blocks = (bytes.length + 15) / 16;
                byte[] metadata = new byte[1 + blocks * 16];
                metadata[0] = (byte) blocks;
                System.arraycopy(bytes, 0, metadata, 1, bytes.length);
                out.write(metadata);
            }
            out.flush();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 && body.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
