package dspserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the DSP server: GET /config?sid=&type= answers the slot's configs from
 * stubs/dsp-config.json (none for an unknown sid or another type); each request is printed and kept.
 */
public class DspServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final JSONObject slots;

    public DspServer(int port) throws Exception {
        slots = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/dsp-config.json")), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String line = exchange.getRequestMethod() + " " + path + " ";
        String reply = "";
        if (path.equals("/config")) {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            JSONObject slot = slots.optJSONObject(query.replaceAll(".*&sid=([^&]*)&.*", "$1"));
            boolean match = slot != null && query.contains("&type=" + slot.optString("type") + "&");
            reply = match ? slot.toString() : "{\"configs\":[]}";
            line += query;
        } else {
            line += new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        }
        System.out.println("dsp-server: " + line);
        requests.add(line);
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new DspServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866).port();
        System.out.println("dsp-server on http://127.0.0.1:" + port);
    }
}
