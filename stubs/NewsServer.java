// Stand-in for the news service, which cannot be reached from here. Run: java stubs/NewsServer.java PORT
// (from the project's root). GET /news?ned=EDITION&output=rss[&topic=CODE] answers an RSS 2.0 document of
// the stories in stubs/news.tsv for that edition and section (no topic: the top stories); any other
// path serves that file from stubs/, such as a story's picture.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class NewsServer {
    static final Path DIR = Path.of("stubs");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/news")) {
                    send(exchange, "application/rss+xml; charset=utf-8",
                            rss(query(exchange.getRequestURI().getRawQuery()), port).getBytes(StandardCharsets.UTF_8));
                } else if (Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                    send(exchange, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        });
        server.start();
        System.out.println("News service stand-in on http://127.0.0.1:" + port);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Columns of news.tsv: edition, topic ("" for top stories), title, link, pubDate, picture, text. */
    static String rss(Map<String, String> query, int port) throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>News</title>\n");
        for (String line : Files.readAllLines(DIR.resolve("news.tsv"))) {
            String[] f = line.split("\t", -1);
            if (f[0].equals(query.get("ned")) && f[1].equals(query.getOrDefault("topic", ""))) {
                String description = "<img src=\"//127.0.0.1:" + port + "/" + f[5] + "\"> " + f[6];
                rss.append("<item><title>").append(escape(f[2])).append("</title><link>").append(escape(f[3]))
                        .append("</link><pubDate>").append(f[4]).append("</pubDate><description>")
                        .append(escape(description)).append("</description></item>\n");
            }
        }
        return rss.append("</channel></rss>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
