// Stand-in for the exchange-rate web service the currency page fetches from (not available here).
// Usage: java ratesserver.RatesServer <port> <rates file>
// The rates file is read on every request; it holds lines "CODE=rate" (rates against one base
// currency) and optionally "date=yyyy-MM-dd" (default: today). Every GET is answered with
// {"date":"...","rates":{"CODE":rate,...}}.
package ratesserver;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Properties;
import java.util.TreeMap;

public class RatesServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("rates server on port " + args[0]);
    }

    public static HttpServer start(int port, String ratesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = json(ratesFile).getBytes(StandardCharsets.UTF_8);
            } catch (IOException | NumberFormatException e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                status = 500;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String json(String ratesFile) throws IOException {
        Properties p = new Properties();
        try (Reader in = new FileReader(ratesFile, StandardCharsets.UTF_8)) {
            p.load(in);
        }
        String date = (String) p.remove("date");
        StringBuilder sb = new StringBuilder("{\"date\":\"").append(date != null ? date.trim() : LocalDate.now().toString()).append("\",\"rates\":{");
        for (var e : new TreeMap<>(p).entrySet()) {
            if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
            sb.append('"').append(e.getKey()).append("\":").append(Double.parseDouble(((String) e.getValue()).trim()));
        }
        return sb.append("}}").toString();
    }
}
