// Stand-in for the app's outside services: the song search API with its file host, the backend's exit-screen app list and the web page.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {

    public static HttpServer start(int port, File catalogue) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, catalogue);
            } finally {
                exchange.close();
            }
        });
        // Daemon workers, so a stopped server does not keep the JVM alive.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, File catalogue) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        if (path.equals("/api")) {
            send(exchange, "application/json", search(exchange, catalogue, base).toString().getBytes(UTF_8));
        } else if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            File file = new File(catalogue, name);
            if (!Arrays.asList(catalogue.list()).contains(name) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } else if (path.matches(".*/exit_18/[^/]+")) {
            try (InputStream in = ReplacementServer.class.getResourceAsStream("apps.json")) {
                send(exchange, "application/json", in.readAllBytes());
            }
        } else if (path.equals("/")) {
            String page = "<html><body><h1>Songs blog</h1><p><a href=\"" + base + "/\">Home</a></p>"
                    + "<p><a href=\"mailto:contact@example.com\">Contact</a></p></body></html>";
            send(exchange, "text/html; charset=utf-8", page.getBytes(UTF_8));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** First catalogue file "Artist - Title.ext" matching the song (and artist, when given). */
    private static JSONObject search(HttpExchange exchange, File catalogue, String base) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String song = query.getOrDefault("song", "").toLowerCase();
        String artist = query.getOrDefault("artist", "").toLowerCase();
        String[] names = catalogue.list();
        Arrays.sort(names);
        List<String> all = Arrays.asList(names);
        for (String name : names) {
            int dash = name.indexOf(" - ");
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot).toLowerCase();
            if (song.isEmpty() || dash < 0 || dot < dash || !List.of(".mp3", ".m4a", ".mp4").contains(ext)) {
                continue;
            }
            String fileArtist = name.substring(0, dash);
            String title = name.substring(dash + 3, dot);
            if (!title.toLowerCase().contains(song) || !fileArtist.toLowerCase().contains(artist)) {
                continue;
            }
            String stem = name.substring(0, dot);
            String cover = all.contains(stem + ".jpg") ? stem + ".jpg" : all.contains(stem + ".png") ? stem + ".png" : null;
            return new JSONObject(Map.of("title", title, "artist", fileArtist,
                    "download", fileUrl(base, name), "img", cover == null ? "" : fileUrl(base, cover)));
        }
        return new JSONObject(Map.of("download", "500"));
    }

    private static String fileUrl(String base, String name) {
        return base + "/files/" + URLEncoder.encode(name, UTF_8).replace("+", "%20");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
