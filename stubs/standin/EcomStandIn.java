/*
 * Runs an in-memory HTTP JSON service on localhost with the JDK's built-in server, serving account
 * registration, a filtered and sorted product list read from stubs/products.json at construction,
 * client-credential tokens and gift-card transactions. Each route goes through one wrapper that
 * parses the request body as JSON, treating an empty body as an empty object, and writes the
 * route's status and JSON reply. A caller must first obtain a token from /oauth/token and send it
 * as a bearer header, because transactions check it against the tokens issued so far. Transactions
 * are synchronized, and they change balances and record security codes only when every card in the
 * request passes.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the e-commerce services the ecom clients call, which can't be had here. Endpoint paths are its own:
 * POST /accounts, GET /products (catalogue in stubs/products.json), POST /oauth/token and POST /giftcards/transactions.
 * State lives in memory. Start: EcomStandIn PORT CLIENT_ID CLIENT_SECRET (port 0 picks a free one).
 */
public class EcomStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, JsonNode> accounts = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
    private final Map<String, String> securityCodes = new ConcurrentHashMap<>();
    private final ArrayNode catalogue;
    private final String clientId;
    private final String clientSecret;
    private final HttpServer server;

    public EcomStandIn(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.catalogue = (ArrayNode) JSON.readTree(Paths.get("stubs", "products.json").toFile());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/accounts", handler(this::register));
        server.createContext("/products", handler(this::products));
        server.createContext("/oauth/token", handler(this::token));
        server.createContext("/giftcards/transactions", handler(this::transaction));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("E-commerce stand-in on port " + new EcomStandIn(Integer.parseInt(args[0]), args[1], args[2]).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static class Reply {
        final int status;
        final JsonNode body;

        Reply(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    private interface Route {
        Reply handle(HttpExchange exchange, JsonNode body);
    }

    private static HttpHandler handler(Route route) {
        return exchange -> {
            final byte[] request = exchange.getRequestBody().readAllBytes();
            final Reply reply = route.handle(exchange, request.length == 0 ? JSON.createObjectNode() : JSON.readTree(request));
            final byte[] body = JSON.writeValueAsBytes(reply.body);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply.status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
    }

    private static Reply message(int status, String message) {
        return new Reply(status, JSON.createObjectNode().put("message", message));
    }

    private Reply register(HttpExchange exchange, JsonNode account) {
        for (String field : new String[] {"email", "password", "firstName", "lastName"}) {
            if (!account.path(field).isTextual() || account.get(field).asText().isBlank()) {
                return message(400, field + " is required");
            }
        }
        if (accounts.putIfAbsent(account.get("email").asText().toLowerCase(), account) != null) {
            return message(409, "An account with this e-mail already exists");
        }
        return new Reply(201, JSON.createObjectNode().put("email", account.get("email").asText()));
    }

    private Reply products(HttpExchange exchange, JsonNode ignored) {
        final Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        final int min = Integer.parseInt(query.getOrDefault("minStockLevel", String.valueOf(Integer.MIN_VALUE)));
        final int max = Integer.parseInt(query.getOrDefault("maxStockLevel", String.valueOf(Integer.MAX_VALUE)));
        final String sort = query.getOrDefault("sort", "name");
        final Comparator<JsonNode> order = sort.equals("stockLevel") ? Comparator.comparingInt(p -> p.get(sort).asInt()) : Comparator.comparing(p -> p.path(sort).asText());
        final ArrayNode products = JSON.createArrayNode();
        products.addAll(StreamSupport.stream(catalogue.spliterator(), false)
                .filter(p -> p.get("path").asText().startsWith(query.getOrDefault("path", "")))
                .filter(p -> !query.containsKey("stockStatus") || p.get("stockStatus").asText().equals(query.get("stockStatus")))
                .filter(p -> p.get("stockLevel").asInt() >= min && p.get("stockLevel").asInt() <= max)
                .sorted(order)
                .limit(Long.parseLong(query.getOrDefault("productLimit", String.valueOf(Long.MAX_VALUE))))
                .collect(Collectors.toList()));
        final ObjectNode reply = JSON.createObjectNode();
        reply.putObject("data").set("products", products);
        return new Reply(200, reply);
    }

    /**
     * Decodes a query string or a form body.
     */
    static Map<String, String> form(String encoded) {
        final Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            final String[] nameAndValue = pair.split("=", 2);
            values.put(nameAndValue[0], URLDecoder.decode(nameAndValue.length > 1 ? nameAndValue[1] : "", StandardCharsets.UTF_8));
        }
        return values;
    }

    private Reply token(HttpExchange exchange, JsonNode credentials) {
        if (!clientId.equals(credentials.path("clientId").asText()) || !clientSecret.equals(credentials.path("clientSecret").asText())) {
            return message(401, "Unknown client credentials");
        }
        final String token = UUID.randomUUID().toString();
        tokens.add(token);
        return new Reply(200, JSON.createObjectNode().put("accessToken", token).put("tokenType", "Bearer").put("expiresIn", 3600));
    }

    /**
     * Every card must pass before any balance changes; the reply carries each card's balance and the outcome.
     */
    private synchronized Reply transaction(HttpExchange exchange, JsonNode request) {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            return message(401, "A valid bearer token is required");
        }
        final ObjectNode transaction = (ObjectNode) request.path("transaction");
        final String type = transaction.path("requestType").asText();
        final Map<String, BigDecimal> updated = new HashMap<>();
        String refusal = null;
        for (JsonNode card : transaction.withArray("cards")) {
            final String number = card.path("cardNumber").asText();
            final BigDecimal balance = balances.get(number);
            final BigDecimal amount = new BigDecimal(card.path("requestedAmount").path("amount").asText("0"));
            if (type.equals("ISSUE")) {
                refusal = balance != null ? "Card " + number + " is already active" : null;
                updated.put(number, amount);
            } else if (balance == null || !securityCodes.get(number).equals(card.path("securityCode").asText())) {
                refusal = "Unknown card or wrong security code";
            } else if (type.equals("REDEEM") && amount.compareTo(balance) > 0) {
                refusal = "Insufficient balance on card " + number;
            } else if (type.equals("RECHARGE") || type.equals("REDEEM") || type.equals("INQUIRY")) {
                updated.put(number, type.equals("RECHARGE") ? balance.add(amount) : type.equals("REDEEM") ? balance.subtract(amount) : balance);
            } else {
                refusal = "Unknown request type " + type;
            }
            if (refusal != null) {
                break;
            }
        }
        if (refusal == null) {
            balances.putAll(updated);
            transaction.withArray("cards").forEach(card -> securityCodes.putIfAbsent(card.path("cardNumber").asText(), card.path("securityCode").asText()));
        }
        for (JsonNode card : transaction.withArray("cards")) {
            final BigDecimal balance = balances.get(card.path("cardNumber").asText());
            if (balance != null) {
                ((ObjectNode) card).putObject("balanceAmount").put("amount", balance.setScale(2).toPlainString())
                        .put("currencyCode", card.path("requestedAmount").path("currencyCode").asText());
            }
        }
        transaction.putObject("response").put("code", refusal == null ? "APPROVED" : "DECLINED").put("description", refusal == null ? type + " approved" : refusal);
        final ObjectNode reply = JSON.createObjectNode();
        reply.set("transaction", transaction);
        return new Reply(refusal == null ? 200 : 400, reply);
    }
}
