/*
 * Checks that each verb of IxneViaHttpClient carries the endpoint, headers, query parameters and
 * JSON body to a local server. The server records every request as one line and answers 204 with
 * no body.
 */
package com.ixnevia.automation.utils.core.http;

import com.sun.net.httpserver.HttpServer;

import io.restassured.filter.log.LogDetail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IxneViaHttpClientTest {

    @Test
    void eachMethodSendsTheEndpointHeadersParamsAndBody() throws IOException {
        final List<String> received = new ArrayList<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The line joins the method, the path with its query, the X-Trace header and the body.
            // trim removes the trailing space left by the empty body of GET, HEAD and DELETE.
            received.add(String.join(" ", exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("X-Trace"), new String(exchange.getRequestBody().readAllBytes())).trim());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // The base URL has no trailing slash and the endpoints have no leading one, and the
            // recorded paths show the client joins them with a single slash.
            final IxneViaHttpClient client = IxneViaHttpClient.create("http://localhost:" + server.getAddress().getPort(), LogDetail.URI);
            final IxneViaHttpRequest query = IxneViaHttpRequest.Builder.create().withEndpoint("items/7")
                    .withHeaders(Map.of("X-Trace", "q1")).withRequestParam("size", 2).buildRequest();
            final IxneViaHttpRequest body = IxneViaHttpRequest.Builder.create().withEndpoint("items")
                    .withHeaders(Map.of("X-Trace", "b1", "Content-Type", "application/json")).withBody(Map.of("name", "hat")).buildRequest();

            assertEquals(204, client.get(query).getStatusCode());
            client.head(query);
            client.delete(query);
            client.post(body);
            client.put(body);

            // The list follows call order, and the map body reaches the server serialised as
            // compact JSON.
            assertEquals(List.of("GET /items/7?size=2 q1", "HEAD /items/7?size=2 q1", "DELETE /items/7?size=2 q1",
                    "POST /items b1 {\"name\":\"hat\"}", "PUT /items b1 {\"name\":\"hat\"}"), received);
        } finally {
            server.stop(0);
        }
    }
}
