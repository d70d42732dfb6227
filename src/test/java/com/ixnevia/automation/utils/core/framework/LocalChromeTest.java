/*
 * Drives one shared headless Chrome through the IxneViaWebDriver wrapper against local test pages,
 * one test per group of wrapper methods: navigation, clicks, typing, selects, element checks,
 * frames, cookies, alerts and windows, screenshots and action strategies. startChrome must run
 * first: it points both Chrome host properties at a local download server so the driver binary is
 * fetched from there, starts the page server and only then builds the driver. Because the driver
 * is static, every test begins from a fresh load of shop.html.
 */
package com.ixnevia.automation.utils.core.framework;

import com.ixnevia.automation.utils.core.builders.JavaScriptBuilder;
import com.sun.net.httpserver.HttpServer;

import io.github.elsaro.wd.binary.downloader.exception.WebDriverBinaryDownloaderException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

import standin.DriverDownloadStandIn;

import static com.ixnevia.automation.utils.core.framework.DriverActionStrategy.REPLACE_JSCLICKBYXPATH_WITH_CLICK;
import static com.ixnevia.automation.utils.core.framework.DriverActionStrategy.REPLACE_TYPE_WITH_JSTYPE;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Headless Chrome built through DriverBuilder, its driver downloaded from the download stand-in, on pages served here.
 */
class LocalChromeTest {

    /**
     * Where the page shows its last action, as the assertions read it after each click or key.
     */
    private static final By OUT = By.id("out");
    private static DriverDownloadStandIn downloads;
    private static HttpServer pages;
    private static String site;
    private static IxneViaWebDriver driver;

    @BeforeAll
    static void startChrome() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the host
        // properties.
        downloads = new DriverDownloadStandIn(0, "/usr/bin/chromedriver");
        // Both properties must be set before newDriver, because the downloader reads them while
        // the Chrome driver is being built.
        System.setProperty("wd.binary.downloader.chrome.version.host", "http://localhost:" + downloads.getPort());
        System.setProperty("wd.binary.downloader.chrome.host", "http://localhost:" + downloads.getPort());
        pages = TestPages.start();
        site = "http://localhost:" + pages.getAddress().getPort() + "/";
        // Built once for all tests and quit in stopChrome.
        driver = IxneViaWebDriver.newDriver(DriverBuilder.createLocalBuilder("chrome", DriverProperties.usingLocalDesktopDriver(new Dimension(1200, 900), true, null)));
    }

    @AfterAll
    static void stopChrome() {
        // The driver quits before the servers stop.
        driver.quit();
        pages.stop(0);
        downloads.stop();
    }

    @BeforeEach
    void openShop() {
        // Reloading shop.html resets the page state the previous test left behind, including the
        // text of OUT.
        driver.go(site + "shop.html");
    }

    @Test
    void chromeDriverWasDownloadedAndConfigured() {
        // The driver property points into the webdriver-binaries cache and to an executable file,
        // which shows the download went through configure.
        assertTrue(Files.isExecutable(Path.of(System.getProperty("webdriver.chrome.driver"))));
        assertTrue(System.getProperty("webdriver.chrome.driver").contains("webdriver-binaries"));
    }

    @Test
    void navigation() {
        // With or without a leading slash, done.html ends up directly under the site root, and the
        // query of the current page is dropped.
        driver.go(site + "shop.html?page=2").goToRelativeUrl("done.html");
        assertEquals(site + "done.html", driver.getCurrentUrl());
        // goToDomainUrl drops both path and query, leaving the site root.
        driver.goToDomainUrl();
        assertEquals(site, driver.getCurrentUrl());
        driver.goToRelativeUrl("/done.html");
        assertEquals(site + "done.html", driver.getCurrentUrl());
        // goBack returns to the root loaded by goToDomainUrl.
        driver.goBack();
        assertEquals(site, driver.getCurrentUrl());
        // The JavaScript back runs asynchronously, so waitForUrlChange holds until the URL has
        // left done.html; otherwise the assertion could read the old URL.
        driver.go(site + "done.html").jsGoBack().waitForUrlChange(site + "done.html");
        assertEquals(site, driver.getCurrentUrl());
        // The site root serves the page whose h1 is Shop, and the heading is read again from the
        // reloaded page.
        assertEquals("Shop", driver.refreshPage().getText(By.tagName("h1")));
    }

    @Test
    void clicking() {
        assertEquals("one", driver.click(By.id("one")).getText(OUT));
        assertEquals("two", driver.click(By.className("pick"), 2).getText(OUT));
        assertEquals("one", driver.click(By.className("pick"), 0).getText(OUT));
        assertEquals("buy", driver.clickByValue("Buy").getText(OUT));
        assertEquals("two", driver.click(driver.retrieveElement(By.xpath("//button[text()='Two']"))).getText(OUT));
        // The js click methods click through JavaScript by id, XPath, element or locator, and OUT
        // records the same result as for a real click.
        assertEquals("js", driver.jsClickById("js").getText(OUT));
        assertEquals("one", driver.jsClickByXPath("//button[@id='one']").getText(OUT));
        assertEquals("two", driver.jsClick(driver.retrieveElement(By.xpath("//button[text()='Two']"))).getText(OUT));
        assertEquals("buy", driver.jsClick(By.cssSelector("input[value='Buy now']")).getText(OUT));
        // Hovering and then pressing the mouse on the same element leave hover and then pressed in
        // OUT, so each mouse event is recorded separately.
        assertEquals("hover", driver.moveMouseTo(By.id("hover")).getText(OUT));
        assertEquals("pressed", driver.mouseDown(By.id("hover")).getText(OUT));
        assertEquals("one", driver.clickPosition(By.id("one")).getText(OUT));
        driver.click(By.id("agree"));
        // The checkbox state is read both through Selenium and through JavaScript.
        assertTrue(driver.isSelected(By.id("agree")));
        assertTrue(driver.isJsChecked(driver.retrieveElement(By.id("agree"))));

        // Submitting from the note field sends the whole form, with an empty name and the note's
        // preset hi, and the wait holds until the URL leaves shop.html.
        driver.submit(By.id("note")).waitForUrlChange(site + "shop.html");
        assertTrue(driver.getCurrentUrl().startsWith(site + "done.html?name=&note=hi"));
        // goBack returns to the shop page, and jsSubmitPage then submits its form without naming a
        // field.
        driver.goBack().jsSubmitPage().waitFor(ExpectedConditions.urlContains("done.html"));
        assertEquals("Thank you", driver.getText(By.id("done")));
    }

    @Test
    void typingAndKeys() {
        final By name = By.id("name");
        // type replaces the field content each time while typeAppend adds to it, so the value goes
        // from the first text, to that text with the appended part, to only the third text.
        assertEquals("Ada", driver.type(name, "Ada").getValue(name));
        assertEquals("Ada L", driver.typeAppend(name, " L").getValue(name));
        assertEquals("Grace", driver.type(name, "Grace").getValue(name));
        // keyPress sends one key, here removing the last letter; sendKey holds SHIFT while typing
        // e, giving an uppercase E, and the key event is recorded in OUT.
        assertEquals("Grac", driver.keyPress(name, Keys.BACK_SPACE).getValue(name));
        assertEquals("GracE", driver.sendKey(name, Keys.SHIFT, "e").getValue(name));
        assertEquals("key", driver.getText(OUT));
        assertEquals("js", driver.jsType(By.id("note"), "js").getValue(By.id("note")));
        // The note set by jsType earlier in this test is still in the form when Enter submits it
        // from the name field.
        driver.typeAndEnter(name, "Ada").waitFor(ExpectedConditions.urlContains("done.html"));
        assertTrue(driver.getCurrentUrl().contains("name=Ada&note=js"));
    }

    @Test
    void selects() {
        final By size = By.id("size");
        // The three sizes can be chosen by visible text, by zero-based index, by a predicate on
        // options and by value; index 2 is the third option, l.
        assertEquals("m", driver.select(size, "MEDIUM").getValue(size));
        assertEquals("l", driver.select(size, 2).getValue(size));
        assertEquals("s", driver.select(size, option -> option.getText().startsWith("S")).getValue(size));
        assertEquals("m", driver.selectByValue(size, "m").getValue(size));
        final List<WebElement> options = driver.retrieveSelectOptions(size);
        assertEquals(3, options.size());
        // selectByValue also accepts an option element taken from retrieveSelectOptions.
        assertEquals("l", driver.selectByValue(size, options.get(2)).getValue(size));
        assertTrue(driver.isSelected(By.cssSelector("#size option[value='l']")));
    }

    @Test
    void readingAndCheckingElements() {
        assertEquals("Shop", driver.getText(By.tagName("h1")));
        assertEquals("name", driver.getId(By.name("name")));
        assertEquals(2, driver.retrieveAllElements(By.className("pick")).size());
        assertEquals(2, driver.retrieveAllVisibleElements(By.className("pick")).size());
        assertEquals("One", driver.retrieveVisibleElement(By.id("one")).getText());
        assertTrue(driver.isDisplayed(By.id("one")));
        // The second argument bounds the wait; a hidden element is present yet not displayed, and
        // a missing one also counts as not displayed.
        assertTrue(driver.isDisplayed(By.id("one"), 2));
        assertFalse(driver.isDisplayed(By.id("hidden")));
        assertFalse(driver.isDisplayed(By.id("hidden"), 1));
        assertTrue(driver.isNotDisplayed(By.id("hidden")));
        assertTrue(driver.isNotDisplayed(By.id("missing"), 1));
        assertFalse(driver.isNotDisplayed(By.id("one"), 1));
        assertFalse(driver.isEnabled(By.id("off")));
        assertTrue(driver.isTrue(By.id("one"), e -> e.getText().equals("One")));
        assertTrue(driver.isTrue(driver.retrieveElement(By.id("one")), WebElement::isEnabled));
        // isTrue returns false for an element that never appears rather than throwing.
        assertFalse(driver.isTrue(By.id("missing"), e -> true, 100L));
    }

    @Test
    void framesAndJavaScript() {
        // The click happens inside the frame, but its text is read from the top page after
        // switching back, so the frame writes into the parent's OUT.
        assertEquals("frame", driver.switchToFrame("frame").click(By.id("inner")).switchToDefaultFrame().getText(OUT));
        assertEquals("script", driver.executeJavaScript("out('script')").getText(OUT));
        assertEquals("In", driver.switchToFrame(By.id("frame")).getText(By.id("inner")));
        // From the default content, the built script reaches into the frame through contentWindow
        // and clicks there, with the same effect as the switched click.
        driver.switchToDefaultFrame().executeJavaScript(JavaScriptBuilder.create().withFrames("frame").withClickById("inner").build());
        assertEquals("frame", driver.getText(OUT));
    }

    @Test
    void cookies() {
        // Adding the same cookie name twice keeps the last value, and a cookie added without a
        // path gets /.
        driver.addCookies(new Cookie("basket", "3"), new Cookie("basket", "4"));
        assertEquals("4", driver.getCookieValue("basket"));
        assertEquals("/", driver.getCookie("basket").getPath());
        // doesCookieExist applies a predicate over all cookies, so name and value can be matched
        // together.
        driver.addJsCookie("theme", "dark", "http://localhost/");
        assertTrue(driver.doesCookieExist(cookie -> cookie.getName().equals("theme") && cookie.getValue().equals("dark")));
        assertFalse(driver.doesCookieExist(cookie -> cookie.getName().equals("missing")));
    }

    @Test
    void alertsWindowsAndWaits() {
        // acceptAlert closes the alert, so asking for it again throws NoAlertPresentException.
        driver.click(By.id("warn")).acceptAlert();
        assertThrows(NoAlertPresentException.class, () -> driver.getDefaultDriver().switchTo().alert());
        final String shopWindow = driver.getDefaultDriver().getWindowHandle();
        // The new window opens asynchronously, so the test waits until two windows exist before
        // switching to the one that is not the shop.
        driver.executeJavaScript("window.open('done.html')").waitFor(ExpectedConditions.numberOfWindowsToBe(2), 5);
        driver.getDefaultDriver().getWindowHandles().stream().filter(h -> !h.equals(shopWindow)).forEach(h -> driver.getDefaultDriver().switchTo().window(h));
        assertEquals("Thank you", driver.getText(By.id("done")));
        driver.getDefaultDriver().close();
        // After the second window has been closed, focusOnInitialWindow returns to the shop window
        // recorded before.
        assertEquals(shopWindow, driver.focusOnInitialWindow().getDefaultDriver().getWindowHandle());
        // waitForSilently returns false on timeout instead of throwing, while a title that already
        // matches gives true.
        assertTrue(driver.pause(50).waitForSilently(ExpectedConditions.titleIs("Shop"), 2));
        assertFalse(driver.waitForSilently(ExpectedConditions.titleIs("Elsewhere"), 1));
    }

    @Test
    void screenshotFileDetectorAndLogging() throws Exception {
        final byte[] screenshot = driver.getScreenshotAsBytes();
        // A PNG file starts with the byte 0x89 followed by P, N and G.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(screenshot, 4));
        final Path file = Files.writeString(Files.createTempFile("cv", ".txt"), "Ada");
        // setFileDetector returns the upload element so the file path can be sent to it; the
        // browser reports the chosen file with its own path prefix, hence the endsWith check.
        driver.setFileDetector(By.id("upload")).sendKeys(file.toString());
        assertTrue(driver.getValue(By.id("upload")).endsWith(file.getFileName().toString()));
        driver.logInfo(LocalChromeTest.class, "info line").logDebug(LocalChromeTest.class, "debug line");
        // logDebug leaves that class's logger at DEBUG.
        assertEquals(Level.DEBUG, Logger.getLogger(LocalChromeTest.class).getLevel());
    }

    @Test
    void actionStrategiesTypeWithJavaScriptAndReplaceTheXPathClick() {
        // A second, separate driver gets its own properties so the strategies do not affect the
        // shared one, and it is quit in finally.
        final DriverProperties properties = DriverProperties.usingLocalDesktopDriver(new Dimension(800, 600), true, null);
        properties.setDriverActionStrategy(REPLACE_TYPE_WITH_JSTYPE, REPLACE_JSCLICKBYXPATH_WITH_CLICK);
        final IxneViaWebDriver strategic = IxneViaWebDriver.newDriver(DriverBuilder.createLocalBuilder("chrome", properties));
        try {
            assertEquals("Ada", strategic.go(site + "shop.html").type(By.id("name"), "Ada").getValue(By.id("name")));
            // With type replaced by jsType, the value is set without key events, so OUT stays
            // empty.
            assertTrue(strategic.isTrue(OUT, e -> e.getText().isEmpty()), "no key events");
            // The double quotes would end the script string of the JavaScript XPath click.
            assertEquals("two", strategic.jsClickByXPath("//button[text()=\"Two\"]").getText(OUT));
        } finally {
            strategic.quit();
        }
    }

    @Test
    void localBuildsThatCannotStartHere() {
        // Nothing listens on port 1, so the Firefox release lookup fails and newDriver throws the
        // downloader's exception; the property is cleared in finally so later builds use the
        // default host.
        System.setProperty("wd.binary.downloader.github.api.host", "http://localhost:1");
        try {
            assertThrows(WebDriverBinaryDownloaderException.class, () -> IxneViaWebDriver.newDriver(DriverBuilder.createLocalBuilder("firefox", new DriverProperties())));
        } finally {
            System.clearProperty("wd.binary.downloader.github.api.host");
        }
        // Safari cannot start here and fails inside SafariDriver with its own message.
        final Exception safari = assertThrows(Exception.class, () -> IxneViaWebDriver.newDriver(DriverBuilder.createLocalBuilder("safari", new DriverProperties())));
        assertTrue(safari.getMessage().startsWith("SafariDriver requires"), safari.getMessage());
        // An unknown browser fails in createLocalBuilder itself, before any driver is built.
        assertEquals("opera does not have a supported local driver builder!",
                assertThrows(RuntimeException.class, () -> DriverBuilder.createLocalBuilder("opera", new DriverProperties())).getMessage());
    }
}
