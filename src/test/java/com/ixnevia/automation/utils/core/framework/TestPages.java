/*
 * Serves classpath files under /pages from a localhost server on a free port for browser tests,
 * and answers 404 with no body when a file is missing.
 */
package com.ixnevia.automation.utils.core.framework;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

/**
 * Serves the test resources under /pages on localhost; "/" is the shop page.
 */
final class TestPages {

    private TestPages() {
    }

    static HttpServer start() throws IOException {
        final HttpServer pages = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pages.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            // A request for "/" is answered with shop.html; any other path is looked up as given
            // under /pages.
            try (InputStream page = TestPages.class.getResourceAsStream("/pages" + (path.equals("/") ? "/shop.html" : path))) {
                final byte[] body = page == null ? new byte[0] : page.readAllBytes();
                // A length of -1 declares that there is no body, which covers both a 404 and an
                // empty file.
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        pages.start();
        return pages;
    }
}
