/*
 * Single shared BrowserStack access holder. The hub text comes from loadProviderHub for
 * BROWSERSTACK, and the constructor splits the user details embedded in it into a username and an
 * access key. The instance is built on the first getInstance call through the lazy holder class,
 * which the JVM initialises only once.
 */
package com.ixnevia.automation.utils.core.framework.provider.impl;

import com.ixnevia.automation.utils.core.enums.ProviderName;
import com.ixnevia.automation.utils.core.framework.DriverProviderAccess;

import org.apache.commons.lang3.StringUtils;

public class BrowserStackAccess implements DriverProviderAccess {

    private String hub = loadProviderHub(ProviderName.BROWSERSTACK);
    private String username;
    private String accessKey;

    private BrowserStackAccess() {
        String userDetailsString = StringUtils.substringBetween(hub, "//", "@");
        String[] userDetails = StringUtils.defaultString(userDetailsString).split(":");

        // A missing segment becomes "" and splits into one part, and "a:b:c" splits into three;
        // both are rejected.
        if (userDetails.length != 2) {
            throw new RuntimeException("The BrowserStack access details must follow this pattern -> 'username:accesskey'");
        }

        this.username = userDetails[0];
        this.accessKey = userDetails[1];
    }

    private static class LazyHolder {
        static final BrowserStackAccess INSTANCE = new BrowserStackAccess();
    }

    public static BrowserStackAccess getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public String getHub() {
        return this.hub;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getAccessKey() {
        return this.accessKey;
    }
}
