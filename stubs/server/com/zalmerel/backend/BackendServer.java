/*
 * Stand-in for the app's REST backend (not reachable here): a small HTTP server on the loopback
 * address that answers the API paths of APIInterface. What the app writes (users, bets, picks,
 * follows, notifications, contest picks, settings) is kept in memory; sports content comes from
 * seed.json beside this file. The app reaches it through APIClient's base URL setting.
 */
package com.zalmerel.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One API call: the path's name after /api/, the rest of the path, and the parameters. */
    public static class Request {
        public String name;
        public List<String> segments;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject body;
        public byte[] file;
        public String baseUrl;

        public String seg(int i) {
            return i < segments.size() ? segments.get(i) : "";
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Files served back as they were uploaded, by path under /files/. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Bets placed through place_bet: the posted BetPost (userId, bet_option, risk, win, points,
     * betLists) plus "status" ("PENDING", "WON" or "LOST") and "time" (epoch millis). Open bets, my
     * picks, profiles and leaderboards are computed from them.
     */
    public final List<JsonObject> placedBets = new CopyOnWriteArrayList<>();
    /** Pushes sent to the push service (fcm/send), which this server also stands in for. */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    public final JsonObject seed;
    public final Accounts accounts;
    /** The one picture served for every image of the seed data (images/...). */
    private final byte[] placeholder;
    private final HttpServer http;
    private final String baseUrl;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Path seedFile = Paths.get(System.getProperty("zalmerel.seed", "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(seedFile)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        placeholder = Files.readAllBytes(seedFile.resolveSibling("placeholder.png"));
        absoluteImageLinks(seed);
        accounts = new Accounts(this);
        new Sports(this);
        new Bets(this);
        new Contests(this);
        new Social(this);
        // Pushes are only recorded and answered with a success count of 1, whatever the body
        // holds; nothing is delivered, unlike the push service, whose reply also reports failures
        // and a result for each message.
        routes.put("fcm", r -> {
            pushes.add(r.body);
            return Map.of("success", 1);
        });
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Seed image links are relative to this server ("images/x.png"); the app gets them whole. */
    private void absoluteImageLinks(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::absoluteImageLinks);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("images/")) {
                    entry.setValue(new com.google.gson.JsonPrimitive(baseUrl + value.getAsString()));
                } else {
                    absoluteImageLinks(value);
                }
            }
        }
    }

    /** A response with the backend's usual envelope. */
    public static Map<String, Object> reply(boolean status, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        if (data != null) out.put("data", data);
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, placeholder, "image/png");
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "image/jpeg");
                return;
            }
            Request request = new Request();
            request.baseUrl = baseUrl;
            List<String> parts = Arrays.asList(path.replaceFirst("^/+", "").split("/"));
            int start = parts.indexOf("api") + 1;
            request.name = start < parts.size() ? parts.get(start) : "";
            request.segments = parts.subList(Math.min(start + 1, parts.size()), parts.size());
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            readBody(exchange, request);
            Handler handler = routes.get(request.name);
            if (handler == null) {
                send(exchange, 404, GSON.toJson(reply(false, "Unknown API " + request.name, null)).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Object result = handler.handle(request);
            send(exchange, 200, GSON.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            send(exchange, 500, GSON.toJson(reply(false, String.valueOf(e.getMessage()), null)).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (bytes.length == 0) return;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(bytes, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (json.isJsonObject()) request.body = json.getAsJsonObject();
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9), request);
        }
    }

    /** Text parts become parameters; a part with a file name becomes the request's file. */
    private static void parseMultipart(byte[] bytes, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(bytes, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int next = indexOf(bytes, delimiter, headerStart);
            if (next < 0) break;
            int headerEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(bytes, headerStart, headerEnd - headerStart, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(bytes, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                request.file = content;
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
