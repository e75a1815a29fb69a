// Stand-in for the group's homepage, which can't be reached here: a small HTTP server (JDK only)
// that serves the files of a folder. "generateJSON?content=NAME" answers the folder's NAME.json,
// any other path the file at that path, a missing file 404. It also answers proxy-form requests
// (absolute URIs), so the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT send the
// app's homepage addresses here.
// Start: java stubs/homepage/HomepageStub.java PORT FOLDER   (PORT 0 picks a free one)
package homepage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HomepageStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("homepage stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves folder on the loopback port given (0: a free one); the caller stops it. */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, folder.getCanonicalFile()));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/generateJSON") && query != null && query.startsWith("content=")) {
            path = "/" + query.substring("content=".length()) + ".json";
        }
        File file = new File(folder, path).getCanonicalFile();
        try (exchange) {
            if (!file.toPath().startsWith(folder.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
