/*
 * Holds the settings a driver is built with, set either through the four static factories, which
 * chain the fluent setters, or through the void setters. Unset fields fall back in their getters:
 * the timeout to 45 seconds, maximize and headless to false, and action strategies to a list
 * holding DEFAULT. Screen size, user agent, browser and proxy stay null.
 */
package com.ixnevia.automation.utils.core.framework;

import java.util.List;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.Proxy;

import static com.google.common.collect.Lists.newArrayList;
import static java.lang.Boolean.FALSE;
import static java.util.Arrays.asList;

public class DriverProperties {

    private Integer explicitTimeoutInSeconds;
    private Boolean maximizeScreen;
    private Dimension screenSize;
    private String userAgent;
    /**
     * Milliseconds DriverFunction sleeps after each element lookup. It is 0 by default, which
     * means no pause.
     */
    private long driverDelay;
    private List<DriverActionStrategy> driverActionStrategies;
    private String testIdentifier;
    private String browser;
    private Boolean headLess;
    private Proxy proxy;

    private static final Integer DEFAULT_EXPLICIT_TIMEOUT = 45;
    private static final String USER_AGENT =
            "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36" +
                    " (KHTML, like Gecko) Chrome/57.0.2987.133 Mobile Safari/537.36";

    /**
     * Gives a 45-second timeout and maximizeScreen true, so every factory below starts from these
     * values.
     */
    public DriverProperties() {
        this(DEFAULT_EXPLICIT_TIMEOUT, true);
    }

    public DriverProperties(Integer explicitTimeoutInSeconds, Boolean maximizeScreen) {
        this.explicitTimeoutInSeconds = explicitTimeoutInSeconds;
        this.maximizeScreen = maximizeScreen;
    }

    public static DriverProperties usingLocalDesktopDriver(Dimension dimension) {
        return new DriverProperties().setScreenSize(dimension);
    }

    public static DriverProperties usingLocalDesktopDriver(Dimension dimension, Boolean headLess, Proxy proxy) {
        return new DriverProperties().setScreenSize(dimension).setHeadLess(headLess).setProxy(proxy);
    }

    /**
     * Works like the desktop factory but also sets USER_AGENT before the screen size.
     */
    public static DriverProperties usingLocalMobileBrowser(Dimension dimension) {
        return new DriverProperties().setUserAgent(USER_AGENT).setScreenSize(dimension);
    }

    public static DriverProperties usingLocalMobileBrowser(Dimension dimension, Boolean headLess, Proxy proxy) {
        return new DriverProperties().setUserAgent(USER_AGENT).setScreenSize(dimension).setHeadLess(headLess).setProxy(proxy);
    }

    public DriverProperties setScreenSize(Dimension screenSize) {
        this.screenSize = screenSize;
        return this;
    }

    public DriverProperties setProxy(Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    public DriverProperties setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Returns void, unlike the fluent setters, so it cannot be chained after a factory call.
     */
    public void setDriverDelay(long driverDelay) {
        this.driverDelay = driverDelay;
    }

    /**
     * Keeps a fixed-size list backed by the varargs array. Calling it with no arguments stores an
     * empty list, which the getter returns as is rather than falling back to DEFAULT.
     */
    public void setDriverActionStrategy(DriverActionStrategy... driverActionStrategy) {
        this.driverActionStrategies = asList(driverActionStrategy);
    }

    public void setTestIdentifier(String testIdentifier) {
        this.testIdentifier = testIdentifier;
    }

    public String getTestIdentifier() {
        return testIdentifier;
    }

    public Integer getExplicitTimeoutInSeconds() {
        return explicitTimeoutInSeconds == null ? DEFAULT_EXPLICIT_TIMEOUT : explicitTimeoutInSeconds;
    }

    public Boolean getMaximizeScreen() {
        // A null value, possible only through the two-argument constructor or the setter, reads as
        // false.
        return maximizeScreen == null ? FALSE : maximizeScreen;
    }

    public void setMaximizeScreen(Boolean maximizeScreen) {
        this.maximizeScreen = maximizeScreen;
    }

    public Boolean getHeadLess() {
        return headLess == null ? FALSE : headLess;
    }

    public DriverProperties setHeadLess(Boolean headLess) {
        this.headLess = headLess;
        return this;
    }

    /**
     * Stores the name lower-cased, so "Chrome" is kept as "chrome". A null name throws
     * NullPointerException.
     */
    public void setBrowser(String browser) {
        this.browser = browser.toLowerCase();
    }

    public String getBrowser() {
        return browser;
    }

    public Dimension getScreenSize() {
        return screenSize;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public long getDriverDelay() {
        return driverDelay;
    }

    public List<DriverActionStrategy> getDriverActionStrategies() {
        // While nothing is set, each call builds a fresh mutable list holding DEFAULT.
        return driverActionStrategies == null ? newArrayList(DriverActionStrategy.DEFAULT) : driverActionStrategies;
    }

    public Proxy getProxy() {
        return proxy;
    }
}
