/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * keeps its data in memory, seeded from seed.json beside it, and answers each path the app calls
 * from that data and the request, in the app's envelope {"code":0,"message":"…","data":…}; a
 * refusal is code 1 with its message. Each area of the app registers its paths from its own class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public interface Route {
        Object answer(Map<String, String> params) throws Refusal;
    }

    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** The in-memory data, one array or object per key of seed.json. */
    JsonObject db;

    public StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        ZhuancheRoutes.register(this);
        OrderRoutes.register(this);
        MemberRoutes.register(this);
        RentRoutes.register(this);
        StepRoutes.register(this);
        http.start();
    }

    /** Back to the seed data. */
    public synchronized void reset() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page number (from 1) of the rows, size rows a page, as the app's Page classes read it. */
    static JsonObject page(JsonArray rows, int number, int size) {
        JsonArray content = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) {
            content.add(rows.get(i));
        }
        int totalPages = Math.max(1, (rows.size() + size - 1) / size);
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("number", number);
        page.addProperty("totalPages", totalPages);
        page.addProperty("first", number <= 1);
        page.addProperty("last", number >= totalPages);
        return page;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The rows of the table whose field equals the value. */
    JsonArray rows(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        int status = HttpURLConnection.HTTP_NOT_FOUND;
        JsonObject reply = new JsonObject();
        byte[] file = null;
        if (route != null) {
            status = HttpURLConnection.HTTP_OK;
            try {
                Object data = route.answer(params(exchange));
                if (data instanceof byte[]) {
                    file = (byte[]) data;
                }
                reply.addProperty("code", 0);
                reply.addProperty("message", "ok");
                reply.add("data", gson.toJsonTree(data));
            } catch (Refusal refusal) {
                reply.addProperty("code", 1);
                reply.addProperty("message", refusal.getMessage());
            }
        }
        // A route that answers bytes answers a file as it is, without the envelope.
        byte[] body = file != null ? file : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the form body's fields, or a multipart body's parts. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String form = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            parts(type.substring(type.indexOf("boundary=") + 9), body, params);
        } else {
            form = new String(body, StandardCharsets.UTF_8);
        }
        for (String text : new String[]{query, form}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** A text part as it is; a file part's bytes in Base64. */
    private static void parts(String boundary, byte[] body, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), part.substring(0, split).contains("filename=")
                    ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
    }
}
