/*
 * Stand-in for the app's content service and check service, which cannot be had here: a small HTTP
 * server on this machine's loopback that answers the app's calls from the data in content.json.
 *   GET /banner/api           the banner: {"image": a picture this server serves, "link": a URL}
 *   GET /enc/api/{id}         a node's children {"list":[...],"article":[]}, or a leaf's article
 *                             {"list":[],"article":{"title","body"}}; the query "ej" picks the
 *                             ijmaat tree
 *   GET /enc/feqhia           search over the books' leaves: skeys, st (a any word, w all words,
 *                             p phrase, r root), sc (t titles, else content), xclude, page; 15 a
 *                             page, hits marked with search-keys spans
 *   GET /test                 the check service: 200
 * This stand-in has no roots dictionary: st=r searches any word, each without its definite article.
 * While failing is set (by a test), every call answers 500, as a broken service would; while held
 * is set, every call waits until it is cleared, as a slow network would.
 * Start it with: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=contentservice.ContentService
 */
package contentservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentService {
    static final int PAGE_SIZE = 15;
    public static volatile boolean failing;
    public static volatile boolean held;

    static class Node {
        String id, parent, title, body;
    }

    static class Content {
        Map<String, String> banner;
        List<Node> books, ijmaat;
    }

    private final Content content;
    private final HttpServer server;

    private ContentService(int port) throws IOException {
        try (InputStream in = ContentService.class.getResourceAsStream("content.json")) {
            content = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Content.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the given port, 0 for a free one, and returns its base URL.
     */
    public static String start(int port) throws IOException {
        ContentService service = new ContentService(port);
        return "http://127.0.0.1:" + service.server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("content and check service stand-in at "
                + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        while (held) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (failing) {
            send(exchange, 500, "text/plain", new byte[0]);
        } else if (path.equals("/test")) {
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/banner/api")) {
            JsonObject banner = new JsonObject();
            String host = exchange.getRequestHeaders().getFirst("Host");
            banner.addProperty("image", "http://" + host + "/banner/image.png");
            banner.addProperty("link", content.banner.get("link"));
            sendJson(exchange, banner);
        } else if (path.equals("/banner/image.png")) {
            try (InputStream in = ContentService.class.getResourceAsStream("banner.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        } else if (path.startsWith("/enc/api/")) {
            List<Node> tree = "ej".equals(query) ? content.ijmaat : content.books;
            JsonObject answer = node(tree, path.substring("/enc/api/".length()));
            if (answer == null)
                send(exchange, 404, "text/plain", new byte[0]);
            else
                sendJson(exchange, answer);
        } else if (path.equals("/enc/feqhia")) {
            sendJson(exchange, search(parameters(query)));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonObject node(List<Node> tree, String id) {
        Node node = null;
        JsonArray children = new JsonArray();
        for (Node each : tree) {
            if (each.id.equals(id))
                node = each;
            if (each.parent.equals(id)) {
                JsonObject child = new JsonObject();
                child.addProperty("id", each.id);
                child.addProperty("title", each.title);
                child.addProperty("parent", each.parent);
                child.addProperty("weight", String.valueOf(children.size() + 1));
                children.add(child);
            }
        }
        if (node == null)
            return null;
        JsonObject answer = new JsonObject();
        answer.add("list", children);
        if (node.body == null) {
            answer.add("article", new JsonArray());
        } else {
            JsonObject article = new JsonObject();
            article.addProperty("title", node.title);
            article.addProperty("body", node.body);
            answer.add("article", article);
        }
        return answer;
    }

    private JsonObject search(Map<String, String> parameters) {
        String type = parameters.getOrDefault("st", "");
        boolean titles = "t".equals(parameters.get("sc"));
        String keys = plain(parameters.getOrDefault("skeys", "")).trim();
        List<String> words = new ArrayList<>();
        if (type.equals("p")) {
            words.add(keys);
        } else {
            for (String word : keys.split("\\s+"))
                if (!word.isEmpty())
                    words.add(type.equals("r") ? word.replaceFirst("^\u0627\u0644", "") : word);
        }
        String[] excluded = plain(parameters.getOrDefault("xclude", "")).trim().split("\\s+");
        List<JsonObject> hits = new ArrayList<>();
        for (Node leaf : content.books) {
            if (leaf.body == null || words.isEmpty())
                continue;
            String text = plain(titles ? leaf.title : leaf.body);
            int found = 0;
            for (String word : words)
                if (text.contains(word))
                    found++;
            boolean matches = type.equals("w") ? found == words.size() : found > 0;
            for (String word : excluded)
                if (!word.isEmpty() && text.contains(word))
                    matches = false;
            if (matches) {
                String title = plain(leaf.title);
                for (String word : words)
                    title = title.replace(word, "<span class=\"search-keys\">" + word + "</span>");
                JsonObject hit = new JsonObject();
                hit.addProperty("id", Integer.parseInt(leaf.id));
                hit.addProperty("title", title);
                hits.add(hit);
            }
        }
        int page = Math.max(1, Integer.parseInt(parameters.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++)
            list.add(hits.get(i));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", hits.size());
        return answer;
    }

    /**
     * The text without Arabic diacritics, which searches ignore.
     */
    private static String plain(String text) {
        return text.replaceAll("[\u064B-\u065F\u0670]", "");
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    parameters.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
