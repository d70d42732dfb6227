/*
 * Builds BrowserStack session settings. The constructor keeps the given Connection and fills one
 * DesiredCapabilities with local-tunnel, SSL, project, build and local-identifier values. Callers
 * may add entries afterwards, and getProviderCapabilities exposes that same object under the
 * "additionalCapabilities" key.
 */
package com.ixnevia.automation.utils.core.framework.provider.impl;

import com.ixnevia.automation.utils.core.framework.DriverProvider;
import com.ixnevia.automation.utils.core.framework.provider.Capabilities;
import com.ixnevia.automation.utils.core.framework.provider.Connection;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;

import org.openqa.selenium.remote.DesiredCapabilities;

public class BrowserStackProvider implements DriverProvider {

    private Connection connection;
    private DesiredCapabilities browserStackCapabilities;

    public BrowserStackProvider(Connection connection) {
        if (this.isSubscribed()) {
            this.connection = connection;

            // All three values are read from JVM system properties, for example set with -DjobName
            // on the command line, and any of them may be null.
            String browserStackLocalId = System.getProperty("browserStackLocalId");
            String jobName = System.getProperty("jobName");
            String jobNumber = System.getProperty("jobNumber");
            String timestamp = new SimpleDateFormat("E dd MMM yyyy").format(Date.from(Instant.now()));

            // The default build label names the local OS user and the day, formatted by the "E dd
            // MMM yyyy" pattern above.
            String buildName = String.format("Local machine %s on %s", System.getProperty("user.name"), timestamp);

            // Both job properties must be set to replace the default. With jobName "nightly" and
            // jobNumber "42" the build becomes "nightly 42", while setting only one of them keeps
            // the local label.
            if (jobName != null && jobNumber != null) {
                buildName = String.format("%s %s", jobName, jobNumber);
            }

            this.browserStackCapabilities = new DesiredCapabilities();
            this.browserStackCapabilities.setCapability("browserstack.local", "true");
            this.browserStackCapabilities.setCapability("browserstack.debug", "false");
            this.browserStackCapabilities.setCapability("acceptSslCert", "true");
            this.browserStackCapabilities.setCapability("project", "Sample Retailer");
            this.browserStackCapabilities.setCapability("build", buildName);
            // Without a browserStackLocalId property, the fixed identifier
            // "browserstack_local_machine" is sent.
            this.browserStackCapabilities.setCapability("browserstack.localIdentifier", browserStackLocalId != null ? browserStackLocalId : "browserstack_local_machine");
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
        return true;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    /**
     * Writes into the same capabilities object the constructor filled. An entry with an existing
     * key such as "build" replaces that value, and the change shows up in every later
     * getProviderCapabilities result.
     */
    public void addAdditionalProviderCapability(String key, Object capability) {
        browserStackCapabilities.setCapability(key, capability);
    }

    @Override
    public Capabilities getProviderCapabilities() {
        // A new map is made on each call, but it points at the shared capabilities object rather
        // than a copy.
        return new Capabilities(
                new HashMap<String, DesiredCapabilities>() {
                    {
                        put("additionalCapabilities", browserStackCapabilities);
                    }
                }
        );
    }
}
