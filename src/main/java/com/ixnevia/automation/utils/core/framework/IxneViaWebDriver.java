package com.ixnevia.automation.utils.core.framework;

import com.ixnevia.automation.utils.core.builders.JavaScriptBuilder;
import com.ixnevia.automation.utils.core.logging.IxneViaLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.NotFoundException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.LocalFileDetector;
import org.openqa.selenium.remote.RemoteWebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;

/**
 * Class to implement driver method functionality, follows parameter syntax, and call out to core driver methods.
 */
public class IxneViaWebDriver extends DriverFunction implements DriverAction<IxneViaWebDriver, WebElement> {

    private WebDriver driver;
    private final Boolean jsTypeByDefault;
    private final Boolean jsClickByDefault;

    private IxneViaWebDriver(final DriverBuilder driverBuilder) {
        Validate.notNull(driverBuilder, "Missing Driver Builder!");
        driver = driverBuilder.buildDriver();
        // A null property set from the builder falls back to a new DriverProperties.
        driverProperties = driverBuilder.getDriverProperties() == null ? new DriverProperties() : driverBuilder.getDriverProperties();
        // An explicit screen size takes precedence, and maximize applies only when no size is set.
        if (driverProperties.getScreenSize() != null) {
            driver.manage().window().setSize(driverProperties.getScreenSize());
        } else if (driverProperties.getMaximizeScreen()) {
            driver.manage().window().maximize();
        }
        // The strategy flags are read once at construction, so changing the properties later has
        // no effect on this instance.
        jsTypeByDefault = driverProperties.getDriverActionStrategies().stream().anyMatch(strategy -> strategy.equals(DriverActionStrategy.REPLACE_TYPE_WITH_JSTYPE));
        // When REPLACE_JSCLICKBYXPATH_WITH_CLICK is configured, jsClickByXPath delegates to
        // jsClick(By).
        jsClickByDefault = driverProperties.getDriverActionStrategies().stream().anyMatch(strategy -> strategy.equals(DriverActionStrategy.REPLACE_JSCLICKBYXPATH_WITH_CLICK));
    }

    public static IxneViaWebDriver newDriver(final DriverBuilder driverBuilder) {
        return new IxneViaWebDriver(driverBuilder);
    }

    /**
     * Waits for an ExpectedCondition to be met on the element. This method will wait for the default time.
     * This method will throw TimeoutException if the ExpectedCondition is not met within the timeframe.
     *
     * @param condition the object that implements ExpectedCondition.
     * @return IxneViaWebDriver as self.
     */
    public IxneViaWebDriver waitFor(final ExpectedCondition<?> condition) {
        // Uses the explicit timeout from the properties.
        wait(driver, condition, driverProperties.getExplicitTimeoutInSeconds());
        return this;
    }

    /**
     * Waits for an ExpectedCondition to be met on the element. This method will wait for the timeout value provided.
     * This method will throw TimeoutException if the ExpectedCondition is not met within the timeframe.
     *
     * @param condition the object that implements ExpectedCondition.
     * @param timeout the timeout as long.
     * @return IxneViaWebDriver as self.
     */
    public IxneViaWebDriver waitFor(final ExpectedCondition<?> condition, final long timeout) {
        wait(driver, condition, timeout);
        return this;
    }

    public IxneViaWebDriver quit() {
        // Ends the browser session, so this wrapper must not be used for further commands
        // afterwards.
        driver.quit();
        return this;
    }

    /**
     * Allows for the browser window to be manually maximised.
     *
     * @return IxneViaWebDriver as self.
     */
    public IxneViaWebDriver maximize() {
        driver.manage().window().maximize();
        return this;
    }

    /**
     * Gets a screenshot of the current state of the active browser represented by the WebDriver.
     *
     * @return the byte array of the screen capture.
     */
    public byte[] getScreenshotAsBytes() {
        // The driver must implement TakesScreenshot, or the cast throws ClassCastException.
        return ((TakesScreenshot)driver).getScreenshotAs(OutputType.BYTES);
    }

    @Override
    public WebDriver getDefaultDriver() {
        return driver;
    }

    @Override
    public IxneViaWebDriver go(final String url) {
        driver.navigate().to(url);
        return this;
    }

    @Override
    public IxneViaWebDriver goToRelativeUrl(final String url) {
        driver.navigate().to(getDomainUrl() + "/" + StringUtils.removeStart(url, "/"));
        return this;
    }

    @Override
    public IxneViaWebDriver goToDomainUrl() {
        return go(getDomainUrl());
    }

    @Override
    public String getDomainUrl() {
        final String fwSlashes = "//";
        return StringUtils.substringBefore(driver.getCurrentUrl(), fwSlashes) + fwSlashes + StringUtils.substringBetween(driver.getCurrentUrl(), fwSlashes, "/");
    }

    @Override
    public IxneViaWebDriver goBack() {
        driver.navigate().back();
        return this;
    }

    /**
     * Navigate to previous page in history. This method does not use WebDriver method,
     * instead it calls JavaScript to emulate a true back button.
     *
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsGoBack() {
        JavascriptExecutor js = (JavascriptExecutor) driver;
        // Returns right after the script runs and does not wait for the previous page to load.
        js.executeScript("history.go(-1)");
        return this;
    }

    /**
     * Click on element by passing HTML element locator.
     *
     * @param locator HTML element locator.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver click(final By locator) {
        waitFor(ExpectedConditions.elementToBeClickable(locator));
        // The WebDriver click runs only when Verify.clickLocatorPredicate tests false.
        if(!Verify.clickLocatorPredicate.test(driver, locator)) {
            driver.findElement(locator).click();
        }
        return this;
    }

    /**
     * Click on element by passing webelement.
     *
     * @param element WebElement of HTML element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver click(final WebElement element) {
        waitFor(ExpectedConditions.elementToBeClickable(element));
        // The WebDriver click runs only when Verify.clickElementPredicate tests false.
        if(!Verify.clickElementPredicate.test(driver, element)) {
            element.click();
        }
        return this;
    }

    @Override
    public IxneViaWebDriver clickByValue(final String value) {
        // The value is inserted inside single quotes in the XPath, so a value containing "'"
        // yields an invalid expression. The match is by substring, and the first element found is
        // clicked.
        click(By.xpath(String.format("//input[contains(@value,'%s')]", value)));
        return this;
    }

    @Override
    public IxneViaWebDriver submit(final By by) {
        elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by)).submit();
        return this;
    }

    @Override
    public WebElement retrieveElement(final By by) {
        return elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
    }

    /**
     * Allows file to be uploaded within the DOM and retrieved by its By selector.
     * Can then be used along with typing it into an input value to upload the file.
     *
     * @param by the file locator.
     * @return WebElement of the file.
     */
    @Override
    public WebElement setFileDetector(final By by) {
        // No wait is done here. The cast requires a RemoteWebElement and throws ClassCastException
        // for any other element type.
        final WebElement element = driver.findElement(by);
        ((RemoteWebElement) element).setFileDetector(new LocalFileDetector());
        return element;
    }

    @Override
    public List<WebElement> retrieveAllElements(final By by) {
        return elementsFinder.apply(driver, ExpectedConditions.presenceOfAllElementsLocatedBy(by));
    }

    @Override
    public WebElement retrieveVisibleElement(final By by) {
        return elementFinder.apply(driver, ExpectedConditions.visibilityOfElementLocated(by));
    }

    @Override
    public List<WebElement> retrieveAllVisibleElements(final By by) {
        return elementsFinder.apply(driver, ExpectedConditions.visibilityOfAllElementsLocatedBy(by));
    }

    /**
     * For use where you have a common selector pattern for an element yet there are several options, and it is
     * known which instance you wish to click. E.g. an element has class="link" and is a link [a href].
     *
     * @param by the HTML locator.
     * @param index the one-based index; null, negative, 0 and 1 all select the first element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver click(final By by, final Integer index) {
        // Maps the one-based index to a position: null and negative become 0, and 0 and 1 both
        // pick the first element. For example, index 3 gives i = 3 and then position 2, the third
        // match.
        int i = index != null && index >= 0 ? index : 0;
        List<WebElement> foundElements = elementsFinder.apply(driver, ExpectedConditions.visibilityOfAllElementsLocatedBy(by));
        // When only one element matches, it is always used, whatever the index. An index past the
        // last match makes get() throw IndexOutOfBoundsException.
        int theLinkNumber = (foundElements.size() == 1 || i == 0) ? 0 : i - 1;
        foundElements.get(theLinkNumber).click();
        return this;
    }

    /**
     * Clicking the element by passing its id.
     *
     * @param id id of the HTML element that is to be clicked.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsClickById(final String id) {
        // Waits for visibility, not clickability, and then clicks through the script built by
        // JavaScriptBuilder.
        waitFor(ExpectedConditions.visibilityOfElementLocated(By.id(id)));
        String js = JavaScriptBuilder.create().withClickById(id).build();
        ((JavascriptExecutor) driver).executeScript(js);
        // Every JavaScript click ends with a DEFAULT_SHORT_WAIT pause, because executeScript
        // returns without waiting for effects of the click.
        pause(DEFAULT_SHORT_WAIT);
        return this;
    }

    /**
     * Clicking the element by passing its xpath.
     *
     * @param xpath the locator xpath of the element that is to be clicked.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsClickByXPath(final String xpath) {
        // This branch skips the XPath script and the Verify check below. jsClick(By) does its own
        // presence wait and pause.
        if(jsClickByDefault) {
            jsClick(By.xpath(xpath));
            return this;
        }
        // Only presence is awaited, because a JavaScript click does not need the element to be
        // visible.
        waitFor(ExpectedConditions.presenceOfElementLocated(By.xpath(xpath)));
        String js = JavaScriptBuilder.create().withClickByXPath(xpath).build();
        if(!Verify.jsScriptPredicate.test(driver, js)) {
            ((JavascriptExecutor) driver).executeScript(js);
        }
        pause(DEFAULT_SHORT_WAIT);
        return this;
    }

    /**
     * Clicking using JavaScript [DOM xxx.click()].
     *
     * @param element WebElement of HTML element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsClick(final WebElement element) {
        if(!Verify.jsElementClickPredicate.test(driver, element)) {
            ((JavascriptExecutor) driver).executeScript("arguments[0].click()", element);
        }
        pause(DEFAULT_SHORT_WAIT);
        return this;
    }

    /**
     * Clicking using JavaScript [DOM xxx.click()], by passing HTML element locator.
     *
     * @param locator HTML element locator.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsClick(final By locator) {
        waitFor(ExpectedConditions.presenceOfElementLocated(locator));
        if(!Verify.jsLocatorClickPredicate.test(driver, locator)) {
            ((JavascriptExecutor) driver).executeScript("arguments[0].click()", driver.findElement(locator));
        }
        pause(DEFAULT_SHORT_WAIT);
        return this;
    }

    /**
     * Setting the value attribute of the element.
     *
     * @param by the By element.
     * @param input the text to type into the element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsType(final By by, final String input) {
        WebElement element = retrieveVisibleElement(by);
        // This sets the value attribute, not the live value property, and fires no input or change
        // events.
        String js = "arguments[0].setAttribute('value', arguments[1]);";
        ((JavascriptExecutor) driver).executeScript(js, element, input);
        return this;
    }

    /**
     * Submitting/Forwarding the page by clicking on the Submit button.
     *
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver jsSubmitPage() {
        // Clicks the first element in the document whose type is "submit". Only presence is
        // checked, not visibility.
        jsClick(retrieveElement(By.xpath("//*[@type='submit']")));
        return this;
    }

    /**
     * Returns whether and HTML element is checked or not. for example, a checkbox which can be interacted with.
     *
     * @param element WebElement of HTML element.
     * @return TRUE if an element is checked, otherwise FALSE.
     */
    @Override
    public Boolean isJsChecked(WebElement element) {
        return (Boolean) ((JavascriptExecutor) driver).executeScript("return arguments[0].checked", element);
    }

    @Override
    public IxneViaWebDriver keyPress(final By by, final Keys... keys) {
        // Fails fast on a null varargs array before the element lookup.
        Validate.notNull(keys);
        elementFinder.apply(driver, ExpectedConditions.visibilityOfElementLocated(by)).sendKeys(keys);
        return this;
    }

    @Override
    public IxneViaWebDriver type(final By by, final String input) {
        // When REPLACE_TYPE_WITH_JSTYPE is configured, the path below is skipped entirely. jsType
        // waits for visibility rather than presence, sets the value attribute, and sends no key
        // events.
        if(jsTypeByDefault) {
            jsType(by, input);
            return this;
        }
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        // The element is scrolled into view before typing, because the wait above checks only that
        // it is present.
        scrollInView(element);
        // The field is cleared only when it already shows text or a value, so an empty field
        // receives sendKeys with no clear() first.
        if(StringUtils.isNotBlank(element.getText()) || StringUtils.isNotBlank(element.getAttribute("value"))) {
            element.clear();
        }
        element.sendKeys(input);
        return this;
    }

    @Override
    public IxneViaWebDriver typeAndEnter(final By by, final String input) {
        type(by, input);
        // The element is found again with a visibility wait before ENTER is sent. This still uses
        // sendKeys when typing went through jsType.
        elementFinder.apply(driver, ExpectedConditions.visibilityOfElementLocated(by)).sendKeys(Keys.ENTER);
        return this;
    }

    @Override
    public IxneViaWebDriver select(final By by, final String option) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(element);
        // Option text is matched case-insensitively first, and then the option's exact text is
        // used, because selectByVisibleText matches exactly.
        final Optional<WebElement> optionElement = select.getOptions().stream().filter(t -> t.getText().equalsIgnoreCase(option)).findFirst();
        if (optionElement.isPresent()) {
            select.selectByVisibleText(optionElement.get().getText());
        } else {
            // If no option matches ignoring case, the raw text is tried, and Select throws
            // NoSuchElementException when it is absent.
            select.selectByVisibleText(option);
        }
        return this;
    }

    @Override
    public IxneViaWebDriver select(final By by, final Integer index) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(element);
        // The index is zero-based over the options. A null index fails on unboxing.
        select.selectByIndex(index);
        return this;
    }

    /**
     * Finding the required selection option that matches the predicate criteria.
     *
     * @param by the By selector element.
     * @param filter the predicate criteria/filter.
     * @return IxneViaWebDriver as self that matches the predicate condition.
     */
    @Override
    public IxneViaWebDriver select(final By by, final Predicate<WebElement> filter) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(element);
        // Only the first option that passes the filter is used. If none passes, NotFoundException
        // is thrown.
        final WebElement optionElement = select.getOptions().stream().filter(filter).findFirst().orElseThrow(() -> new NotFoundException("Select option is not found using filter!"));
        // The option is selected by its visible text, so every option sharing that text is
        // matched, not only the filtered one.
        select.selectByVisibleText(optionElement.getText());
        return this;
    }

    @Override
    public IxneViaWebDriver selectByValue(final By by, final WebElement optionElement) {
        final WebElement selectElement = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(selectElement);
        // The option element only supplies its value attribute; selection happens in the select
        // found by "by".
        select.selectByValue(optionElement.getAttribute("value"));
        return this;
    }

    @Override
    public IxneViaWebDriver selectByValue(final By by, final String value) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(element);
        select.selectByValue(value);
        return this;
    }

    /**
     * Retrieving the options available in a HTML select element. This could be a select with a number of options
     * that we want to access and then follow on.
     *
     * @param by the selector of the element, being searched (driver.findElement).
     * @return the list of options that are available in an HTML select element.
     */
    @Override
    public List<WebElement> retrieveSelectOptions(final By by){
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        final Select select = new Select(element);
        return select.getOptions();
    }

    /**
     * If a link or an element to be clicked with e.g. a very long name, it is possible that you can scroll to the
     * element first, and then click on it, if the target is clickable, and visibility is met/on the UI (screen).
     *
     * @param element the element to scroll
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver scrollInView(final WebElement element) {
        ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(false)", element);
        return this;
    }

    /**
     * Entering values into an element by retaining the previously entered/existing data fields.
     *
     * @param by the By element.
     * @param input the text to type into the element.
     * @return IxneViaWebDriver
     */
    @Override
    public IxneViaWebDriver typeAppend(final By by, final String input) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.visibilityOfElementLocated(by));
        element.sendKeys(input);
        return this;
    }

    /**
     * To switch the frame context from current webdriver [using frame First Name].
     *
     * @param frameName the name of the frame to be switched to [note: localName|name|id].
     * @return the current IxneViaWebDriver.
     */
    @Override
    public IxneViaWebDriver switchToFrame(final String frameName) {
        waitFor(ExpectedConditions.frameToBeAvailableAndSwitchToIt(frameName));
        return this;
    }

    /**
     * @param by the WebElement locator [by]
     * @return the current IxneViaWebDriver
     */
    @Override
    public IxneViaWebDriver switchToFrame(final By by) {
        driver.switchTo().frame(retrieveElement(by));
        return this;
    }

    /**
     * To switch to the default frame/content from frame content to the main/parent context.
     *
     * @return the current IxneViaWebDriver.
     */
    @Override
    public IxneViaWebDriver switchToDefaultFrame() {
        driver.switchTo().defaultContent();
        return this;
    }

    /**
     * Execute custom JavaScript.
     *
     * @param jScript the javascript as a String.
     * @return IxneViaWebDriver.
     */
    @Override
    public IxneViaWebDriver executeJavaScript(final String jScript) {
        JavascriptExecutor js = (JavascriptExecutor) driver;
        js.executeScript(jScript);
        return this;
    }

    /**
     * @param by the By element.
     * @return IxneViaWebDriver
     */
    @Override
    public IxneViaWebDriver mouseDown(final By by) {
        final WebElement element = elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by));
        Actions actions = new Actions(driver);
        // This performs a full move-and-click, not a press without release.
        actions.moveToElement(element).click().perform();
        return this;
    }

    /**
     * @param by the By element.
     * @return string text of the element.
     */
    @Override
    public String getText(final By by) {
        // Waits until the text has at least one character, so an element whose text stays empty
        // ends in TimeoutException.
        waitFor(ExpectedConditions.textMatches(by, Pattern.compile(".+")));
        return elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by)).getText().trim();
    }

    /**
     * @param by the By element.
     * @return the value attribute of the element.
     */
    @Override
    public String getValue(final By by) {
        return elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by)).getAttribute("value");
    }

    @Override
    public String getId(final By by) {
        return elementFinder.apply(driver, ExpectedConditions.presenceOfElementLocated(by)).getAttribute("id");
    }

    /**
     * To send combination of keys for a WebElement [which is the target area or element], for instance [ALT+RIGHT+URL]
     *
     * @param by the object of WebElement locator [By]
     * @param keys the keys to combine (Keys).
     * @return the current WebDriver instance
     */
    @Override
    public IxneViaWebDriver sendKey(final By by, final CharSequence... keys) {
        // Keys.chord joins the keys and appends Keys.NULL, so modifier keys are released after the
        // combination.
        String keyCombination = Keys.chord(keys);
        retrieveElement(by).sendKeys(keyCombination);
        return this;
    }

    /**
     * To navigate to the main window, taken as the first of the current window handles.
     *
     * @return the current WebDrive instance.
     */
    @Override
    public IxneViaWebDriver focusOnInitialWindow() {
        // Takes the first handle in the set's iteration order. If there is no window, Optional.get
        // throws NoSuchElementException.
        String mainWindowId = driver.getWindowHandles().stream().findFirst().get();
        driver.switchTo().window(mainWindowId);
        return this;
    }

    /**
     * Add a cookie to the current WebDriver.
     *
     * @param cookies cookie with name and value.
     * @return driver
     */
    @Override
    public IxneViaWebDriver addCookies(final Cookie... cookies) {
        Arrays.asList(cookies).forEach(cookie -> {
            // Deleting by name first makes the new cookie replace any existing one with the same
            // name rather than sit beside it.
            driver.manage().deleteCookieNamed(cookie.getName());
            driver.manage().addCookie(cookie);
        });
        return this;
    }

    /**
     * @param cookieName the name of the cookie to be set.
     * @param cookieValue the value to be set.
     * @param domain the Domain level where the cookie is and will be set.
     * @return the current WebDriver.
     */
    @Override
    public IxneViaWebDriver addJsCookie(final String cookieName, final String cookieValue, final String domain) {
        final String domainName = StringUtils.removeEnd(StringUtils.substringAfter(domain, "//"), "/");
        JavascriptExecutor js = (JavascriptExecutor) driver;
        // Writes the cookie through document.cookie with path "/", so it applies to the current
        // page's origin. Name and value go in unescaped, so a ";" inside them ends the cookie
        // string early.
        js.executeScript("document.cookie = arguments[0]", String.format("%s=%s;path=/;domain=%s", cookieName, cookieValue, domainName));
        // A DEFAULT_SHORT_WAIT pause follows the script write before control returns.
        pause(DEFAULT_SHORT_WAIT);
        return this;
    }

    @Override
    public IxneViaWebDriver pause(final Integer milliSec) {
        try {
            // A null milliSec fails on unboxing and a negative value makes sleep throw
            // IllegalArgumentException. An interrupt ends the pause and is kept on the thread.
            Thread.sleep(milliSec);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    @Override
    public IxneViaWebDriver acceptAlert() {
        try {
            // If the wait times out, TimeoutException propagates. Only an alert that is gone
            // between the wait and the switch is ignored.
            waitFor(ExpectedConditions.alertIsPresent());
            driver.switchTo().alert().accept();
        } catch (NoAlertPresentException ignored) {
        }
        return this;
    }

    /**
     * Checking an element condition is met.
     *
     * @param by the By locator.
     * @param condition the condition to apply to the element [By by]
     * @return TRUE the element and/or condition is displayed.
     */
    @Override
    public Boolean isTrue(final By by, final Predicate<WebElement> condition) {
        try {
            // Any WebDriverException, including a missing or stale element, gives FALSE. Other
            // exceptions thrown by the predicate propagate.
            return condition.test(driver.findElement(by));
        } catch (WebDriverException ignored) {
            return Boolean.FALSE;
        }
    }

    /**
     * Checking an element condition is met. Note: a negative or inverted/not condition can be applied.
     *
     * @param element the WebElement on the page.
     * @param condition the condition to apply to the element [By by].
     * @return TRUE the element and/or condition is displayed.
     */
    @Override
    public Boolean isTrue(final WebElement element, final Predicate<WebElement> condition) {
        try {
            return condition.test(element);
        } catch (WebDriverException ignored) {
            return Boolean.FALSE;
        }
    }

    /**
     * Checking an element condition is met. Note: a negative or inverted/not condition can be applied.
     *
     * @param by the By locator.
     * @param condition the condition to apply to the element [By by].
     * @param timeoutInMilli the waiting period in milliseconds; not used.
     * @return TRUE the element and/or condition is displayed.
     */
    @Override
    public Boolean isTrue(final By by, final Predicate<WebElement> condition, final Long timeoutInMilli) {
        // Behaves the same as the two-argument overload; timeoutInMilli is not read.
        try {
            return condition.test(driver.findElement(by));
        } catch (WebDriverException ignored) {
            return Boolean.FALSE;
        }
    }

    /**
     * Waits for the URL change from previous URL to a different new URL.
     *
     * @param initialUrl the previous URL before moving onto new Page, etc.
     * @return IxneViaWebDriver.
     */
    @Override
    public IxneViaWebDriver waitForUrlChange(final String initialUrl) {
        // Completes as soon as the URL differs from initialUrl, including at an intermediate
        // redirect.
        waitFor(ExpectedConditions.not(ExpectedConditions.urlToBe(initialUrl)));
        return this;
    }

    @Override
    public IxneViaWebDriver logInfo(final Class logClass, final String... logMessage) {
        // Each message is logged separately with a trailing newline.
        Arrays.asList(logMessage).forEach(t -> IxneViaLogger.getInfoLogger(logClass).info(String.format("%s\n", t)));
        return this;
    }

    @Override
    public IxneViaWebDriver logDebug(final Class logClass, final String... logMessage) {
        // The debug logger is written through its info() method.
        Arrays.asList(logMessage).forEach(t -> IxneViaLogger.getDebugLogger(logClass).info(String.format("%s\n", t)));
        return this;
    }

    /**
     * To check if any cookie matching the predicate exists in the current web driver instance.
     *
     * @param cookiePredicate the cookie predicate.
     * @return TRUE if cookie exists, otherwise FALSE.
     */
    @Override
    public Boolean doesCookieExist(final Predicate<Cookie> cookiePredicate) {
        // TRUE when at least one cookie satisfies the predicate.
        return driver.manage().getCookies().stream().filter(cookiePredicate).findFirst().orElse(null) != null;
    }

    /**
     * Waits for an ExpectedCondition to be met on the element.
     * This method will return a boolean to notify condition result.
     * This method will never throw exception, but return a boolean.
     *
     * @param condition the object that implements ExpectedCondition.
     * @param timeout the timeout as long.
     * @return TRUE as expected condition is met, or otherwise FALSE.
     * @see #isTrue
     */
    @Override
    public Boolean waitForSilently(final ExpectedCondition<?> condition, final long timeout) {
        try {
            return wait(driver, condition, timeout);
        } catch (final TimeoutException timeOut) {
            return false;
        }
    }

    /**
     * Moving and hovering over an element which is specified by using dynamic locator.
     *
     * @param by to select target.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver moveMouseTo(final By by) {
        WebElement elementToHover = retrieveElement(by);
        moveMouseTo(elementToHover);
        return this;
    }

    /**
     * Moving and hovering over an element which given the HTML WebElement input.
     *
     * @param element of HTML Web Element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver moveMouseTo(final WebElement element) {
        Actions actions = new Actions(driver);
        actions.moveToElement(element).build().perform();
        return this;
    }

    /**
     * For clicking the specific point/position using the transmitted dynamic element.
     *
     * @param by to select target.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver clickPosition(final By by) {
        WebElement elementToClick = retrieveElement(by);
        clickPosition(elementToClick);
        return this;
    }

    /**
     * Clicking the specific point/position using the Web Element input.
     *
     * @param element of HTML Web Element.
     * @return IxneViaWebDriver as self.
     */
    @Override
    public IxneViaWebDriver clickPosition(final WebElement element) {
        Actions actions = new Actions(driver);
        actions.moveToElement(element).click().build().perform();
        return this;
    }

    /**
     * To check if an element is present in the DOM and displayed.
     *
     * @param selector the HTML element By locator.
     * @return TRUE if the element is displayed.
     */
    @Override
    public Boolean isDisplayed(final By selector) {
        try {
            return driver.findElement(selector).isDisplayed();
        } catch (final NoSuchElementException | StaleElementReferenceException exc) {
            return false;
        }
    }

    /**
     * To check if an element becomes visible within the timeout.
     *
     * @param selector the HTML element By locator
     * @param timeout the expected time out
     * @return TRUE if the element is displayed within the timeout.
     */
    @Override
    public Boolean isDisplayed(final By selector, final long timeout) {
        try {
            // After the wait the element is found again, so a stale or vanished element still
            // gives false instead of an exception.
            waitFor(ExpectedConditions.visibilityOfElementLocated(selector), timeout);
            return driver.findElement(selector).isDisplayed();
        } catch (final NoSuchElementException | StaleElementReferenceException | TimeoutException exc) {
            return false;
        }
    }

    /**
     * To check if an element is not present in the DOM or not displayed.
     *
     * @param selector the HTML element By locator.
     * @return TRUE if the element is not displayed.
     */
    public Boolean isNotDisplayed(final By selector) {
        try {
            // An element that is absent or stale counts as not displayed.
            return !driver.findElement(selector).isDisplayed();
        } catch (final NoSuchElementException | StaleElementReferenceException exc) {
            return true;
        }
    }

    /**
     * To check if an element becomes invisible within the timeout.
     *
     * @param selector the HTML element By locator
     * @param timeout the expected time out
     * @return TRUE if the element is not displayed within the timeout.
     */
    public Boolean isNotDisplayed(final By selector, final long timeout) {
        try {
            // Results: a timeout gives false, while a missing or stale element on the second
            // lookup gives true.
            waitFor(ExpectedConditions.invisibilityOfElementLocated(selector), timeout);
            return !driver.findElement(selector).isDisplayed();
        } catch (final NoSuchElementException | StaleElementReferenceException exc) {
            return true;
        } catch (final TimeoutException timeOut) {
            return false;
        }
    }

    /**
     * To check if a web element is enabled in the DOM.
     *
     * @param selector the By locator of the element on page.
     * @return TRUE if the element is enabled, otherwise FALSE.
     */
    @Override
    public Boolean isEnabled(final By selector) {
        try {
            return driver.findElement(selector).isEnabled();
        } catch (final NoSuchElementException | StaleElementReferenceException exc) {
            return false;
        }
    }

    /**
     * To check if a web element is selected in the DOM.
     *
     * @param selector the selector to find the HTML element to check if it has been selected in the DOM.
     * @return TRUE if given element has been 'selected' on the page, otherwise FALSE.
     */
    @Override
    public Boolean isSelected(final By selector) {
        try {
            return driver.findElement(selector).isSelected();
        } catch (final NoSuchElementException | StaleElementReferenceException exc) {
            return false;
        }
    }

    /**
     * Calling WebDriver(es) navigate().refresh() to perform a hard page refresh.
     *
     * @return IxneViaWebDriver.
     */
    @Override
    public IxneViaWebDriver refreshPage() {
        driver.navigate().refresh();
        return this;
    }

    /**
     * Retrieving the WebDriver cookie by a given/specified name.
     *
     * @param cookieName the name of the cookie.
     * @return the cookie object.
     */
    @Override
    public Cookie getCookie(final String cookieName) {
        return driver.manage().getCookieNamed(cookieName);
    }

    /**
     * Retrieving the value of the WebDriver cookie by a given/specified name.
     *
     * @param cookieName the name of the cookie.
     * @return the value of the cookie.
     */
    @Override
    public String getCookieValue(final String cookieName) {
        final Cookie cookie = getCookie(cookieName);
        // The cookie must exist, because getCookieNamed returns null for an unknown name.
        return cookie.getValue();
    }

    /**
     * Retrieval of the URL of the current page in the DOM.
     *
     * @return the URL address in string format.
     */
    @Override
    public String getCurrentUrl() {
        return driver.getCurrentUrl();
    }
}
