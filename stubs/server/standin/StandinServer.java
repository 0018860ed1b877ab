/*
 * Stand-in for the servers the code calls (the app's back end, the CJ ad server, the XQM strategy
 * server), which are placeholder hosts that can't be had. A JDK HttpServer on 127.0.0.1 at a free
 * port, dispatching by path; its state lives in memory, its configuration in standin.json beside it.
 * Point the code at it with the system property backend.url = url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandinServer {
    public static final String DATA_FILE = "stubs/server/standin/standin.json";

    public final JSONObject data;
    /** The ad SDKs' reports received: the CJ SDK's as "<event> <plat>", the XQM SDK's as "tk <event>" or "da <type>". */
    public final List<String> adReports = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private StandinServer() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(DATA_FILE, e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AdServerRoutes.register(this);
        AppBackendRoutes.register(this);
        XqmRoutes.register(this);
        WithdrawRoutes.register(this);
        TaskFamilyRoutes.register(this);
    }

    /** Starts a server on a free port and sets backend.url to it. */
    public static StandinServer start() throws IOException {
        StandinServer server = new StandinServer();
        server.http.start();
        System.setProperty("backend.url", server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("backend.url");
        http.stop(0);
    }

    /** Answers requests whose path starts with the given one. */
    void route(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "{\"code\":500,\"message\":\"" + e + "\"}");
            }
        });
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The query's and a form body's fields. */
    static Map<String, String> params(HttpExchange exchange, String body) {
        Map<String, String> map = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        if (body != null && !body.trim().startsWith("{")) {
            parse(body, map);
        }
        return map;
    }

    private static void parse(String form, Map<String, String> map) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
