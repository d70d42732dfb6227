/*
 * Describes a Docker grid. It stores the given Connection, reports no local tunnel and no mobile
 * browser support, and offers capability sets keyed "chrome" and "firefox".
 */
package com.ixnevia.automation.utils.core.framework.provider.impl;

import com.ixnevia.automation.utils.core.framework.DriverProvider;
import com.ixnevia.automation.utils.core.framework.provider.Capabilities;
import com.ixnevia.automation.utils.core.framework.provider.Connection;

import java.util.HashMap;

import org.openqa.selenium.remote.DesiredCapabilities;

public class DockerProvider implements DriverProvider {

    private Connection connection;

    public DockerProvider(Connection connection) {
        // isSubscribed returns true here, so construction always keeps the connection.
        if (this.isSubscribed()) {
            this.connection = connection;
        } else {
            throw new RuntimeException("This provider does not have an active subscription!");
        }
    }

    @Override
    public Boolean isSubscribed() {
        return true;
    }

    @Override
    public Boolean useLocalTunnel() {
        return false;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public Boolean supportsMobileBrowsers() {
        return false;
    }

    @Override
    public Capabilities getProviderCapabilities() {
        // Each call builds a new map keyed by the browser names callers look up, "chrome" and
        // "firefox". Any other name has no entry.
        return new Capabilities(
                new HashMap<String, DesiredCapabilities>() {
                    {
                        put("chrome", DesiredCapabilities.chrome());
                        put("firefox", DesiredCapabilities.firefox());
                    }
                }
        );
    }
}
