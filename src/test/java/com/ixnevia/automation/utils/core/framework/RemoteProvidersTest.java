package com.ixnevia.automation.utils.core.framework;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixnevia.automation.utils.core.framework.provider.impl.BrowserStackAccess;
import com.ixnevia.automation.utils.core.utils.BrowserStackApi;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.grid.selenium.GridLauncherV3;
import org.openqa.grid.shared.Stoppable;
import org.openqa.selenium.By;
import org.openqa.selenium.remote.RemoteWebDriver;

import standin.BrowserStackStandIn;

import static com.ixnevia.automation.utils.core.enums.ProviderName.BROWSERSTACK;
import static com.ixnevia.automation.utils.core.enums.ProviderName.DOCKER;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Selenium's standalone server on port 4444 stands in for the Docker grid, and the BrowserStack stand-in on port 4445
 * (REST API on 443) hands its sessions on to it; both as named in provider-connection.properties.
 */
class RemoteProvidersTest {

    private static Stoppable grid;
    private static BrowserStackStandIn browserStack;
    private static HttpServer pages;
    private static String shop;

    @BeforeAll
    static void startHubs() throws Exception {
        // The grid runs inside this JVM, so the Chrome sessions it opens find chromedriver through
        // this system property, which must be set before the first session.
        System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
        grid = new GridLauncherV3(new String[] {"-port", "4444"}).launch().get();
        browserStack = new BrowserStackStandIn(BrowserStackAccess.getInstance().getUsername(), BrowserStackAccess.getInstance().getAccessKey(),
                4445, 443, "http://localhost:4444/wd/hub", Path.of(System.getProperty("javax.net.ssl.trustStore")));
        pages = TestPages.start();
        // The page server binds a free port, so the URL is built from the port it reports.
        shop = "http://localhost:" + pages.getAddress().getPort() + "/shop.html";
    }

    @AfterAll
    static void stopHubs() {
        pages.stop(0);
        browserStack.stop();
        grid.stop();
    }

    @Test
    void dockerChromeSessionOpensAPage() {
        final IxneViaWebDriver driver = IxneViaWebDriver.newDriver(DriverBuilder.create(DOCKER, "chrome", null, null, null, null, null, false, "docker"));
        try {
            assertEquals("chrome", ((RemoteWebDriver) driver.getDefaultDriver()).getCapabilities().getBrowserName());
            assertEquals("Shop", driver.go(shop).getText(By.tagName("h1")));
        } finally {
            driver.quit();
        }
    }

    @Test
    void dockerRefusesMobileAndUndeclaredBrowsers() {
        // buildDriver is called without newDriver, so the refusal comes before any session is
        // requested. The messages are compared word for word.
        assertEquals("DriverProvider does not support mobile browsers!", assertThrows(RuntimeException.class,
                () -> DriverBuilder.create(DOCKER, "iPhone", null, null, null, null, null, false, "mobile").buildDriver()).getMessage());
        assertEquals("This provider has not defined 'opera' desired capabilities!", assertThrows(RuntimeException.class,
                () -> DriverBuilder.create(DOCKER, "opera", null, null, null, null, null, false, "opera").buildDriver()).getMessage());
    }

    @Test
    void browserStackSessionRunsThroughTheHubAndIsMarkedPassedThenFailed() {
        final IxneViaWebDriver driver = IxneViaWebDriver.newDriver(
                DriverBuilder.create(BROWSERSTACK, "chrome", "156", "Linux", "Debian 12", null, "1280x1024", false, "checkout test"));
        try {
            assertEquals("Shop", driver.go(shop).getText(By.tagName("h1")));
            final String session = ((RemoteWebDriver) driver.getDefaultDriver()).getSessionId().toString();
            final JsonNode asked = browserStack.getSessions().get(session);
            assertEquals("checkout test", asked.get("name").asText());
            assertTrue(asked.get("build").asText().startsWith("Local machine"));
            assertEquals("true", asked.get("browserstack.local").asText());
            assertEquals("1280x1024", asked.get("resolution").asText());

            // Each call replaces the recorded map for the session, so the failed status below
            // carries its reason and no longer shows passed.
            BrowserStackApi.getInstance().setSessionStatus(session, true);
            assertEquals(Map.of("status", "passed"), browserStack.getStatuses().get(session));
            BrowserStackApi.getInstance().setSessionStatus(session, false);
            assertEquals(Map.of("status", "failed", "reason", "please see build report for detail"), browserStack.getStatuses().get(session));
        } finally {
            driver.quit();
        }
    }

    @Test
    void browserStackDesktopBuildWithoutRealMobileFlagIsMaximized() {
        // The eighth argument is null here, where the other tests pass false. The assertion runs
        // only after a session has been built and closed.
        final DriverBuilder builder = DriverBuilder.create(BROWSERSTACK, "chrome", null, "Linux", null, null, null, null, "desktop");
        IxneViaWebDriver.newDriver(builder).quit();
        assertTrue(builder.getDriverProperties().getMaximizeScreen());
    }
}
