package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for BrowserStack, a service that commands other machines: a plain stand-in that lets the project's code
 * run, not a rebuild. Its hub checks the user:key of the hub URL (HTTP basic auth), sets browserName from the
 * "browser" capability, hands each session on to a local Selenium server and keeps the sessions it created. Its REST
 * API answers PUT /automate/sessions/ID.json over HTTPS with the same credentials, recording status and reason for a
 * session it knows and refusing an unknown one. The certificate is self-signed, in a JKS keystore made with keytool
 * when missing. BrowserStackApi calls api.browserstack.com on port 443: map that name to 127.0.0.1
 * (-Djdk.net.hosts.file=stubs/hosts) and trust the keystore (-Djavax.net.ssl.trustStore=KEYSTORE).
 * Start: BrowserStackStandIn USER KEY HUB_PORT API_PORT GRID_URL KEYSTORE
 */
public class BrowserStackStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String PASSWORD = "changeit";

    private final Map<String, JsonNode> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> statuses = new ConcurrentHashMap<>();
    private final HttpClient client = HttpClient.newHttpClient();
    private final String authorization;
    private final String grid;
    private final HttpServer hub;
    private final HttpsServer api;

    public BrowserStackStandIn(String user, String key, int hubPort, int apiPort, String grid, Path keystore) throws Exception {
        this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + key).getBytes(StandardCharsets.UTF_8));
        this.grid = grid;
        hub = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), hubPort), 0);
        hub.createContext("/wd/hub", authorized(this::forward));
        hub.start();
        api = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), apiPort), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        api.createContext("/automate/sessions/", authorized(this::sessionStatus));
        api.start();
    }

    public static void main(String[] args) throws Exception {
        new BrowserStackStandIn(args[0], args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4], Paths.get(args[5]));
        System.out.println("BrowserStack stand-in: hub on port " + args[2] + ", REST API on port " + args[3]);
    }

    /**
     * The capabilities each session was asked with, by session id.
     */
    public Map<String, JsonNode> getSessions() {
        return sessions;
    }

    /**
     * The status (and reason) last set for each session, by session id.
     */
    public Map<String, Map<String, String>> getStatuses() {
        return statuses;
    }

    public void stop() {
        hub.stop(0);
        api.stop(0);
    }

    private HttpHandler authorized(HttpHandler handler) {
        return exchange -> {
            if (authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                handler.handle(exchange);
            } else {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"BrowserStack stand-in\"");
                reply(exchange, 401, "{\"message\":\"Invalid user name or access key\"}".getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private void forward(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring("/wd/hub".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        ObjectNode asked = null;
        if (exchange.getRequestMethod().equals("POST") && path.equals("/session")) {
            final ObjectNode payload = (ObjectNode) JSON.readTree(body);
            asked = payload.withObjectProperty("desiredCapabilities");
            asked.put("browserName", asked.path("browser").asText());
            payload.withObjectProperty("capabilities").withObjectProperty("alwaysMatch").put("browserName", asked.path("browser").asText());
            body = JSON.writeValueAsBytes(payload);
        }
        final HttpResponse<byte[]> response;
        try {
            response = client.send(HttpRequest.newBuilder(URI.create(grid + path)).header("Content-Type", "application/json; charset=utf-8")
                    .method(exchange.getRequestMethod(), body.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body))
                    .build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (asked != null && response.statusCode() == 200) {
            final JsonNode created = JSON.readTree(response.body());
            sessions.put(created.path("value").path("sessionId").asText(created.path("sessionId").asText()), asked);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        reply(exchange, response.statusCode(), response.body());
    }

    private void sessionStatus(HttpExchange exchange) throws IOException {
        final String session = exchange.getRequestURI().getPath().replaceFirst("^/automate/sessions/(.*)\\.json$", "$1");
        // A GET gets 404 here, as does any method other than PUT, while BrowserStack's REST API
        // answers GET on this path with the session's details.
        if (!exchange.getRequestMethod().equals("PUT") || !sessions.containsKey(session)) {
            reply(exchange, 404, "{\"message\":\"Session not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        final Map<String, String> status = EcomStandIn.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        statuses.put(session, status);
        final ObjectNode reply = JSON.createObjectNode();
        // The reply holds only hashed_id and the submitted fields, whereas BrowserStack's own
        // reply describes the whole session.
        reply.putObject("automation_session").put("hashed_id", session).setAll(JSON.<ObjectNode>valueToTree(status));
        reply(exchange, 200, JSON.writeValueAsBytes(reply));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        if (!Files.exists(keystore)) {
            new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-dname", "CN=api.browserstack.com", "-ext", "SAN=dns:api.browserstack.com", "-validity", "3650",
                    "-storetype", "JKS", "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start().waitFor();
        }
        final KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream stream = Files.newInputStream(keystore)) {
            store.load(stream, PASSWORD.toCharArray());
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
