// Stand-in for the servers that the programs talk to (SDK, fusion, channel, update and log servers): one small
// HTTP server on loopback. Each area registers its routes in a class of this package named in ROUTES, whose
// static register(StubServer) adds them; every answer is computed from the request.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    /** The port that the programs' server settings name, on 127.0.0.1. */
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT;
    private static final String[] ROUTES = {"AirRoutes", "AnalyzeRoutes", "FusionRoutes", "UpdateRoutes", "SdkRoutes", "DownloadRoutes", "ChannelRoutes", "PayRoutes", "AccountRoutes", "CentreRoutes"};
    private static StubServer running;

    private final HttpServer server;

    /** What a route sees of a request: its method, path, headers, query and form parameters, and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** This server as the request reached it ("http://HOST/"): the base of the URLs that an answer names. */
        public String base() {
            return "http://" + header("Host") + "/";
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    // a binary body sent under the form type (protobuf) holds no form pairs
                }
            }
        }
    }

    /** A route answers a String (sent as JSON), a byte[] (sent as a file), or null (404). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server with every area's routes, once; a server already on the port is used as it is. */
    public static synchronized void start() {
        if (running != null) return;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            running = new StubServer(http);
            for (String routes : ROUTES) {
                Class.forName(StubServer.class.getPackage().getName() + "." + routes)
                        .getMethod("register", StubServer.class).invoke(null, running);
            }
            http.start();
        } catch (BindException e) {
            running = new StubServer(null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("the stub server did not start", e);
        }
    }

    public void route(String path, Route route) {
        server.createContext(path, exchange -> {
            try {
                Object answer = route.answer(new Request(exchange));
                byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                        : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type",
                        answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** The text as a JSON string literal. */
    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex, as the programs sign their requests. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
