// Stand-in for the mailer server: accepts the recovery POST (/mailgun/applock_lite_forget.php: to, code,
// lock_type) and the email upload (/mailgun/applock_lite_email.php: email) on 127.0.0.1, records them and
// answers {"http_response_code":"...","http_response_body":{"message":"..."}}.
package mailer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MailerServer {
    private final HttpServer server;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile String responseCode;

    private MailerServer(HttpServer server) {
        this.server = server;
    }

    public static MailerServer start() {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final MailerServer mailer = new MailerServer(http);
        http.createContext("/", exchange -> mailer.handle(exchange));
        http.start();
        return mailer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** For tests: answers every later request with this code instead of the computed one. */
    public void respondWith(String httpResponseCode) {
        responseCode = httpResponseCode;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = new LinkedHashMap<>();
        request.put("path", path);
        request.putAll(parseForm(readBody(exchange.getRequestBody())));
        requests.add(request);

        String code;
        String message;
        if (path.endsWith("/applock_lite_forget.php")) {
            boolean ok = request.containsKey("to") && request.containsKey("code") && request.containsKey("lock_type");
            code = ok ? "200" : "400";
            message = ok ? "Email sent" : "Missing to, code or lock_type";
        } else if (path.endsWith("/applock_lite_email.php")) {
            boolean ok = request.containsKey("email");
            code = ok ? "200" : "400";
            message = ok ? "Email saved" : "Missing email";
        } else {
            code = "404";
            message = "Not found";
        }
        if (responseCode != null) {
            code = responseCode;
            message = "Answer set by the test";
        }

        byte[] body = ("{\"http_response_code\":\"" + code + "\",\"http_response_body\":{\"message\":\"" + message + "\"}}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    public static void main(String[] args) {
        MailerServer mailer = start();
        System.out.println(mailer.baseUrl());
    }
}
