// Stand-in for the app's HTTP server (host api-server.example, which cannot be had here).
// It runs on 127.0.0.1 for the start command and the tests, using only the JDK and Gson.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** One app user, kept in memory only. */
    private static final class User {
        final String authToken = UUID.randomUUID().toString();
        volatile String userName = "";
        volatile String pushToken = "";
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String latestVersion;
    private final Path dataDir;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<JsonObject> news = new CopyOnWriteArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, ExecutorService executor, String latestVersion, Path dataDir) {
        this.server = server;
        this.executor = executor;
        this.latestVersion = latestVersion;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), answering latestAppVersion against `latestVersion`, reading data from dataDir. */
    public static ApiServer start(int port, String latestVersion, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        ApiServer api = new ApiServer(http, pool, latestVersion, dataDir);
        JsonArray initial = parse(Files.readString(dataDir.resolve("news.json"))).getAsJsonArray();
        for (JsonElement item : initial) {
            api.news.add(item.getAsJsonObject());
        }
        http.createContext("/", api::handle);
        http.setExecutor(pool);
        http.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The push token stored for that user, or null (unknown user or no token yet). */
    public String pushTokenOf(String authToken) {
        User user = authToken == null ? null : users.get(authToken);
        return user == null || user.pushToken.isEmpty() ? null : user.pushToken;
    }

    /** Adds a news item to the live list (appended after the items of news.json). */
    public void publishNews(String id, String title, String description) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("description", description);
        news.add(item);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("POST") && path.equals("/api/initializeUser")) {
                initializeUser(ex);
            } else if (method.equals("GET") && path.equals("/api/news")) {
                JsonArray items = new JsonArray();
                news.forEach(items::add);
                sendJson(ex, 200, result(items));
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "server error: " + e);
        }
    }

    private void initializeUser(HttpExchange ex) throws IOException {
        if (!header(ex, "Content-Type").startsWith("application/json")) {
            sendText(ex, 400, "body must be sent as application/json");
            return;
        }
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonElement parsed;
        try {
            parsed = parse(body);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) {
            sendText(ex, 400, "body must be a JSON object");
            return;
        }
        JsonObject request = parsed.getAsJsonObject();
        String authToken = header(ex, "authToken");
        User user = users.get(authToken);
        if (user == null) {
            user = new User();
            users.put(user.authToken, user);
        }
        String pushToken = stringField(request, "pushToken");
        if (!pushToken.isEmpty()) {
            user.pushToken = pushToken;
        }
        String userName = stringField(request, "userName");
        if (!userName.isEmpty()) {
            user.userName = userName;
        }

        JsonObject userJson = new JsonObject();
        userJson.addProperty("authToken", user.authToken);
        userJson.addProperty("userName", user.userName);
        userJson.addProperty("pushToken", user.pushToken);
        JsonArray languages = new JsonArray();
        for (String name : new String[] {"ENGLISH", "HINDI"}) {
            JsonObject language = new JsonObject();
            language.addProperty("languageName", name);
            languages.add(language);
        }
        JsonObject out = new JsonObject();
        out.add("user", userJson);
        out.addProperty("latestAppVersion", isLatest(header(ex, "appVersion"), latestVersion));
        out.addProperty("cloudFrontBaseUrl", "http://127.0.0.1:" + port() + "/files/");
        // Read on each request, so an edit of videos.json shows without a restart.
        out.add("videoFiles", parse(Files.readString(dataDir.resolve("videos.json"))));
        out.add("language", languages);
        out.addProperty("latitudeAndlongitude", header(ex, "latitudeAndlongitude"));
        out.addProperty("videoSeenCount", 0);
        sendJson(ex, 200, result(out));
    }

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        if (relative.contains("..") || relative.isEmpty()) {
            sendText(ex, 404, "not found");
            return;
        }
        Path root = dataDir.resolve("files").toAbsolutePath().normalize();
        Path file = root.resolve(relative).normalize();
        // ffmpeg is not available here, so the real clips were not made: any missing
        // videos/*.mp4 is answered with the few-byte files/videos/placeholder.mp4.
        if (!Files.isRegularFile(file) && relative.startsWith("videos/") && relative.endsWith(".mp4")) {
            file = root.resolve("videos/placeholder.mp4");
        }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            sendText(ex, 404, "not found");
            return;
        }
        send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    // ---- helpers ----

    /** True when `sent`, compared as dotted numbers, is >= `latest`; missing or non-numeric is false. */
    static boolean isLatest(String sent, String latest) {
        int[] a = version(sent);
        int[] b = version(latest);
        if (a == null || b == null) {
            return false;
        }
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static int[] version(String text) {
        if (text == null || !text.trim().matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        try {
            return java.util.Arrays.stream(text.trim().split("\\.")).mapToInt(Integer::parseInt).toArray();
        } catch (NumberFormatException e) { // a part too large for an int
            return null;
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".srt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    @SuppressWarnings("deprecation") // JsonParser.parseString is not in Gson 2.8.5
    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String stringField(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static JsonObject result(JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("result", value);
        return wrapper;
    }

    private void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
