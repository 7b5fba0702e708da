/*
 * Answers the app's HTTP calls from an in-memory JSON array of statuses. handle picks a branch by
 * path suffix while holding the server's lock, which addStatus, tokens and referrers also take.
 * The status and category pages filter that array or count its entries per category, and a like or
 * dislike raises a counter on the matching status in place. result cuts any list into pages of 50.
 * Tokens and referrers the app sends are kept in order for tests to read back.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's feed server (status.php, category.php, action.php) and its notification
 * server (SaveNotificationToken, SaveReferrer), on the JDK's HTTP server at a loopback port.
 * Its statuses come from statuses.json beside this file.
 *
 * start() points the app at it without touching the app's URLs: the JVM's http.proxyHost and
 * http.proxyPort name this server, and https URLs are opened as plain http, so every request, the
 * fixed address's too, reaches this machine. stop() leaves the proxy setting in place, so requests
 * made after it fail here instead of leaving the machine.
 */
public final class FeedServer {
    private static final int PAGE_SIZE = 50;

    private final HttpServer server;
    private final JsonArray statuses;
    private final List<String> tokens = new ArrayList<>();
    private final List<String> referrers = new ArrayList<>();
    private long lastAddedSecond;

    private FeedServer() throws IOException {
        statuses = new Gson().fromJson(new InputStreamReader(
                FeedServer.class.getResourceAsStream("statuses.json"), StandardCharsets.UTF_8), JsonArray.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static FeedServer start() throws IOException {
        FeedServer feedServer = new FeedServer();
        feedServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feedServer.server.getAddress().getPort()));
        routeHttpsToHttp();
        return feedServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a status newer than every other one and returns its statusId. */
    public synchronized String addStatus(String statusTitle, String language, String category, String categoryId) {
        lastAddedSecond = Math.max(System.currentTimeMillis() / 1000, lastAddedSecond + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String statusId = String.valueOf(statuses.size() + 1);
        JsonObject status = new JsonObject();
        status.addProperty("statusId", statusId);
        status.addProperty("statusTitle", statusTitle);
        status.addProperty("statusTime", format.format(new Date(lastAddedSecond * 1000)));
        status.addProperty("statusUrl", "https://www.status-feed.example/status/" + statusId);
        status.addProperty("user", "Guest");
        status.addProperty("userUrl", "https://www.status-feed.example/user/guest");
        status.addProperty("userImage", "");
        status.addProperty("category", category);
        status.addProperty("categoryUrl", "https://www.status-feed.example/category/" + categoryId);
        status.addProperty("categoryId", categoryId);
        status.addProperty("like", "0");
        status.addProperty("unlike", "0");
        status.addProperty("language", language);
        status.addProperty("nodeId", String.valueOf(100 + statuses.size() + 1));
        statuses.add(status);
        return statusId;
    }

    /** The bodies posted to SaveNotificationToken, oldest first. */
    public synchronized List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    /** The data parameters sent to SaveReferrer, decoded, oldest first. */
    public synchronized List<String> referrers() {
        return new ArrayList<>(referrers);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        synchronized (this) {
            if (path.endsWith("/status.php")) {
                body = statusPage(query);
            } else if (path.endsWith("/category.php")) {
                body = categoryPage(query);
            } else if (path.endsWith("/action.php")) {
                body = likeOrDislike(query);
            } else if (path.endsWith("/Notification/SaveNotificationToken")) {
                tokens.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = "";
            } else if (path.endsWith("/Referrer/SaveReferrer") && query.containsKey("data")) {
                referrers.add(query.get("data"));
                body = "true";
            } else {
                body = null;
            }
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String statusPage(Map<String, String> query) {
        String language = query.get("lang");
        String categoryId = query.get("category");
        String since = query.get("latesttime");
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < statuses.size(); i++) {
            JsonObject status = statuses.get(i).getAsJsonObject();
            if ((language == null || language.equals(field(status, "language")))
                    && (categoryId == null || categoryId.equals(field(status, "categoryId")))
                    && (since == null || field(status, "statusTime").compareTo(since) > 0)) {
                found.add(status);
            }
        }
        found.sort(Comparator.comparing((JsonObject status) -> field(status, "statusTime")).reversed());
        return result(found, query);
    }

    private String categoryPage(Map<String, String> query) {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (int i = 0; i < statuses.size(); i++) {
            JsonObject status = statuses.get(i).getAsJsonObject();
            if (!field(status, "language").equals(query.get("lang"))) {
                continue;
            }
            JsonObject category = categories.computeIfAbsent(field(status, "categoryId"), id -> {
                JsonObject made = new JsonObject();
                for (String name : new String[]{"category", "categoryId", "categoryUrl", "language"}) {
                    made.addProperty(name, field(status, name));
                }
                made.addProperty("statusCount", "0");
                return made;
            });
            category.addProperty("statusCount", String.valueOf(Integer.parseInt(field(category, "statusCount")) + 1));
        }
        return result(new ArrayList<>(categories.values()), query);
    }

    private String likeOrDislike(Map<String, String> query) {
        for (int i = 0; i < statuses.size(); i++) {
            JsonObject status = statuses.get(i).getAsJsonObject();
            if (field(status, "statusId").equals(query.get("statusid"))) {
                String counter = "1".equals(query.get("rat")) ? "like" : "unlike";
                status.addProperty(counter, String.valueOf(Integer.parseInt(field(status, counter)) + 1));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.addProperty("like", Integer.parseInt(field(status, "like")));
                answer.addProperty("dislike", Integer.parseInt(field(status, "unlike")));
                return answer.toString();
            }
        }
        return null;
    }

    private static String result(List<JsonObject> all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray data = new JsonArray();
        all.stream().skip((page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer.toString();
    }

    private static String field(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void routeHttpsToHttp() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // A JVM takes one factory; an earlier start has already routed https here.
        }
    }
}
