/*
 * Describes a remote driver provider: whether it is subscribed, whether it uses a local tunnel,
 * and how to connect. Unless overridden, it reports no real mobile devices but support for mobile
 * browsers.
 */
package com.ixnevia.automation.utils.core.framework;

import com.ixnevia.automation.utils.core.framework.provider.Capabilities;
import com.ixnevia.automation.utils.core.framework.provider.Connection;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public interface DriverProvider {

    Boolean isSubscribed();
    Boolean useLocalTunnel();
    Connection getConnection();
    Capabilities getProviderCapabilities();

    default Boolean useRealMobileDevice() {
        return FALSE;
    }

    default Boolean supportsMobileBrowsers() {
        return TRUE;
    }

}
