/*
 * Single shared Docker access holder that exposes only the hub text obtained from loadProviderHub
 * for DOCKER. It is created on the first getInstance call through the lazy holder class.
 */
package com.ixnevia.automation.utils.core.framework.provider.impl;

import com.ixnevia.automation.utils.core.enums.ProviderName;
import com.ixnevia.automation.utils.core.framework.DriverProviderAccess;

import org.apache.commons.lang3.NotImplementedException;

public class DockerAccess implements DriverProviderAccess {

    private String hub = loadProviderHub(ProviderName.DOCKER);

    private static class LazyHolder {
        static final DockerAccess INSTANCE = new DockerAccess();
    }

    public static DockerAccess getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public String getHub() {
        return this.hub;
    }

    /**
     * Docker needs no credentials here: both credential getters always throw
     * NotImplementedException, so callers must not ask for them.
     */
    @Override
    public String getUsername() {
        throw new NotImplementedException("Docker does not require a username!");
    }

    @Override
    public String getAccessKey() {
        throw new NotImplementedException("Docker does not require an access key!");
    }
}
