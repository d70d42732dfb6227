/*
 * Holds a map from a name to a DesiredCapabilities set. The getter returns that same map object,
 * so any change made through it is shared.
 */
package com.ixnevia.automation.utils.core.framework.provider;

import java.util.Map;

import org.openqa.selenium.remote.DesiredCapabilities;

public class Capabilities {

    private Map<String, DesiredCapabilities> capabilities;

    public Capabilities(Map<String, DesiredCapabilities> capabilities) {
        this.capabilities = capabilities;
    }

    public Map<String, DesiredCapabilities> getCapabilities() {
        return capabilities;
    }

}
