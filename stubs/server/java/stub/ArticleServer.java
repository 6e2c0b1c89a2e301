/*
 * Stand-in for the article search and article info API (is.snssdk.com, m.toutiao.com), for the tests
 * and the start driver; the real hosts cannot be reached here. A small HTTP server on 127.0.0.1 that
 * the app reaches through the JVM proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port()),
 * so requests arrive with absolute URIs and are routed on their path only:
 *   /api/2/wap/search_content/?keyword=..&offset=N  searches /stub/articles.json (every space-separated
 *       word of the keyword, ignoring case, in the title or the abstract), in file order, and answers the
 *       10 matches from index offset with has_more 1 while matches remain after them;
 *   /i{item_id}/info/  the article's title and a small HTML body, 404 for an id it does not hold;
 *   /img/...  the image urls its data hands out, all answered with /stub/placeholder.png;
 *   anything else 404.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArticleServer {

    private static final int PAGE = 10;
    private static final Pattern INFO = Pattern.compile("/i(\\d+)/info/");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One line of articles.json. */
    private static final class Article {
        @SerializedName("item_id") String itemId;
        @SerializedName("db_name") String dbName;
        @SerializedName("title") String title;
        @SerializedName("image_url") String imageUrl;
        @SerializedName("abstract") String summary;
    }

    private final HttpServer server;
    private final List<Article> articles;
    private final byte[] placeholder;

    private ArticleServer(HttpServer server, List<Article> articles, byte[] placeholder) {
        this.server = server;
        this.articles = articles;
        this.placeholder = placeholder;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static ArticleServer start(int port) {
        try {
            List<Article> articles;
            try (InputStream in = resource("/stub/articles.json")) {
                articles = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<Article>>() { }.getType());
            }
            byte[] placeholder;
            try (InputStream in = resource("/stub/placeholder.png")) {
                placeholder = in.readAllBytes();
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ArticleServer stub = new ArticleServer(server, articles, placeholder);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ArticleServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing resource " + name);
        return in;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher info = INFO.matcher(path);
            if (path.equals("/api/2/wap/search_content/")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                int offset;
                try {
                    offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                } catch (NumberFormatException e) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(search(query.getOrDefault("keyword", ""), Math.max(offset, 0))).getBytes(StandardCharsets.UTF_8));
            } else if (info.matches()) {
                Article article = find(info.group(1));
                if (article == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("title", article.title);
                data.addProperty("content", "<p>" + article.summary + "</p><img src=\"http://p3.pstatp.com/img/large/"
                        + article.itemId + ".png\">");
                JsonObject body = new JsonObject();
                body.add("data", data);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholder);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private JsonObject search(String keyword, int offset) {
        String[] words = keyword.toLowerCase(Locale.ROOT).split(" ");
        List<Article> found = new ArrayList<>();
        for (Article article : articles) {
            String title = article.title.toLowerCase(Locale.ROOT);
            String summary = article.summary.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= title.contains(word) || summary.contains(word);
            if (all) found.add(article);
        }
        JsonArray data = new JsonArray();
        for (Article article : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE, found.size()))) {
            JsonObject appInfo = new JsonObject();
            appInfo.addProperty("db_name", article.dbName);
            JsonObject item = new JsonObject();
            item.add("app_info", appInfo);
            item.addProperty("item_id", article.itemId);
            item.addProperty("title", article.title);
            item.addProperty("image_url", article.imageUrl);
            item.addProperty("abstract", article.summary);
            data.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("has_more", offset + PAGE < found.size() ? 1 : 0);
        body.add("data", data);
        return body;
    }

    private Article find(String itemId) {
        for (Article article : articles) if (article.itemId.equals(itemId)) return article;
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
