/*
 * Gives a provider its hub address, username and access key. The default loadProviderHub reads the
 * hub from provider-connection.properties found through the context class loader.
 */
package com.ixnevia.automation.utils.core.framework;

import com.ixnevia.automation.utils.core.enums.ProviderName;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public interface DriverProviderAccess {

    default String loadProviderHub(ProviderName providerName) {
        Properties properties = new Properties();
        try (InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("provider-connection.properties")) {
            // A missing resource and a read failure both end in the same RuntimeException.
            if (stream == null) {
                throw new RuntimeException("Unable to locate the 'provider-connection.properties' file!");
            }
            properties.load(stream);
        } catch (IOException e) {
            throw new RuntimeException("Unable to locate the 'provider-connection.properties' file!");
        }
        // The key is the provider name lower-cased plus ".hub", and an absent key returns null.
        return properties.getProperty(providerName.toString().toLowerCase() + ".hub");
    }

    String getHub();
    String getUsername();
    String getAccessKey();
}
