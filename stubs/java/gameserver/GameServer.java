package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server (not rebuilt), for the start command and the tests: on
 * 127.0.0.1 it serves the files under its folder (stubs/www: the H5 config, the update file, the
 * APK and game files), takes any POST (the client log) with "ok", prints what it served and was
 * sent, and keeps each request as "METHOD path[?query] [body]".
 */
public class GameServer {
    public static final int PORT = 18931;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final File root;
    private HttpServer server;

    public GameServer(File root) {
        this.root = root;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        byte[] answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            request += " " + URLDecoder.decode(body.toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            answer = "ok".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        requests.add(request);
        System.out.println("[game server] " + status + " " + request);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
