/*
 * Stand-in for the course and study server that the app talks to (not part of the app).
 * A JDK HttpServer on 127.0.0.1: /course/ (CourseHandler), /study/ (StudyHandler) and
 * /files/ (the files under stubs/data/files). The tests start it in-process; it also runs
 * alone from the project root, as the README says.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** The port that src/main/assets/app_context.json names. */
    public static final int PORT = 18080;
    /** Where the sample data lies, relative to the project root. */
    public static final File DATA = new File("stubs/data");

    private static HttpServer server;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        StudyHandler study = new StudyHandler();
        server.createContext("/course/", new CourseHandler(study));
        server.createContext("/study/", study);
        server.createContext("/files/", exchange -> {
            File file = new File(DATA, exchange.getRequestURI().getPath().substring(1));
            if (!file.isFile()) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT);
    }

    /** Answers {"head":{"code","message"},"data":data}; data is JSON text or null. */
    static void reply(HttpExchange exchange, int code, String message, String data) throws IOException {
        String body = "{\"head\":{\"code\":" + code + ",\"message\":\"" + message + "\"},\"data\":" + data + "}";
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The query's parameters, decoded. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
