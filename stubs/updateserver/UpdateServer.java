// Stand-in for the server that publishes the app's latest version (not in the code, not available
// here). Usage: java updateserver.UpdateServer <port> <version file>
// The file is read on every request and holds the latest published version code; every GET is
// answered with that number as plain text. The app reads the address from R.string.update_server_url.
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server on port " + args[0]);
    }

    public static HttpServer start(int port, String versionFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = Files.readString(Path.of(versionFile)).trim().getBytes(StandardCharsets.UTF_8);
            } catch (IOException e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                status = 500;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
