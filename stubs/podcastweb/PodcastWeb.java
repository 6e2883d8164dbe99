// Stand-in for the podcast web: the hosts of feeds, images and media, and the iTunes search API.
// A small HTTP server (the JDK's com.sun.net.httpserver) on a free local port. It serves the files
// of a folder, and answers /search?term=...&media=podcast with the entries of the folder's
// catalog.json whose trackName or artistName holds the term. In .xml and .json files, {base} is
// replaced by the server's own address as they are served.
package podcastweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastWeb {
    /** The sample shipped with the stand-in: two feeds, an icon, media and a catalog. */
    public static final File SAMPLE = new File("stubs/podcastweb/sample");

    private final File folder;
    private final HttpServer server;

    public PodcastWeb(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The server's address of a path, for example url("garden.xml"). */
    public String url(String path) {
        return base() + "/" + path;
    }

    private String base() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean search = path.equals("search");
        File file = new File(folder, search ? "catalog.json" : path);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (search || path.endsWith(".xml") || path.endsWith(".json")) {
            String text = new String(body, StandardCharsets.UTF_8).replace("{base}", base());
            if (search) {
                text = search(text, exchange.getRequestURI().getRawQuery());
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String search(String catalog, String query) throws IOException {
        String term = "";
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("term=")) {
                term = URLDecoder.decode(parameter.substring(5), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        try {
            JSONArray entries = new JSONObject(catalog).getJSONArray("results");
            JSONArray found = new JSONArray();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String names = entry.optString("trackName") + " " + entry.optString("artistName");
                if (names.toLowerCase(Locale.ROOT).contains(term)) {
                    found.put(entry);
                }
            }
            return new JSONObject().put("resultCount", found.length()).put("results", found).toString();
        } catch (JSONException e) {
            throw new IOException("catalog.json: " + e.getMessage());
        }
    }
}
