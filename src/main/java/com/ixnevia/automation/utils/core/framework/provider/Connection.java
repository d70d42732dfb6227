/*
 * Stores a hub address as text and parses it into a fresh URL on every getConnectionUrl call.
 */
package com.ixnevia.automation.utils.core.framework.provider;

import java.net.MalformedURLException;
import java.net.URL;

public class Connection {

    private String connectionUrl;

    public Connection(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public URL getConnectionUrl() {
        try {
            return new URL(connectionUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

}
