/*
 * Supplies driver subclasses with shared lookup and click helpers. The two finder functions poll a
 * FluentWait until a condition yields elements, then pause for the configured driver delay. Both
 * read driverProperties when applied, so it must be set first. The nested Verify predicates each
 * wrap one click or script attempt in retryWithTimeout, answering false on failure so the attempt
 * can be repeated.
 */
package com.ixnevia.automation.utils.core.framework;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Clock;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.SystemClock;

import static com.ixnevia.automation.utils.core.utils.RetryUtils.retryWithTimeout;
import static java.lang.String.format;
import static java.time.LocalDateTime.now;

public abstract class DriverFunction {

    /**
     * Filled with the condition's toString, so a timeout message names what was being awaited.
     */
    private final String TIMEOUT_ERROR_MESSAGE = "Waiting for '%s'";

    protected DriverProperties driverProperties;

    protected final Integer DEFAULT_SHORT_WAIT = 200;

    /**
     * Waits up to the explicit timeout for one element, treating WebDriverException and stale
     * references as not ready yet. On timeout it throws with the formatted message and never
     * reaches the driver delay.
     */
    protected BiFunction<WebDriver, ExpectedCondition<WebElement>, WebElement> elementFinder = (driver, condition) -> {
        final WebElement element = new FluentWait<>(driver)
                .ignoreAll(Lists.newArrayList(WebDriverException.class, StaleElementReferenceException.class))
                .withTimeout(driverProperties.getExplicitTimeoutInSeconds(), TimeUnit.SECONDS)
                .withMessage(format(TIMEOUT_ERROR_MESSAGE, condition.toString()))
                .until(condition);
        applyDriverDelay(driverProperties);
        return element;
    };

    /**
     * Works the same as elementFinder, for conditions that yield a list of elements.
     */
    protected BiFunction<WebDriver, ExpectedCondition<List<WebElement>>, List<WebElement>> elementsFinder = (driver, condition) -> {
        final List<WebElement> elements = new FluentWait<>(driver)
                .ignoreAll(Lists.newArrayList(WebDriverException.class, StaleElementReferenceException.class))
                .withTimeout(driverProperties.getExplicitTimeoutInSeconds(), TimeUnit.SECONDS)
                .withMessage(format(TIMEOUT_ERROR_MESSAGE, condition.toString()))
                .until(condition);
        applyDriverDelay(driverProperties);
        return elements;
    };

    /**
     * Repeats a FluentWait of timeout seconds, ignoring WebDriverException, while the result is
     * null and end has not been reached. True means a non-null result was seen.
     */
    protected Boolean wait(WebDriver driver, ExpectedCondition<?> condition, long timeout) {
        Clock clock = new SystemClock();
        long end = clock.laterBy(timeout);
        Object result;
        do {
            result = new FluentWait<>(driver)
                    .withTimeout(timeout, TimeUnit.SECONDS)
                    .ignoreAll(Collections.singleton(WebDriverException.class))
                    .until(condition);
        } while (result == null && clock.isNowBefore(end));
        return (result != null);
    }

    /**
     * Thread.sleep takes milliseconds, and a delay of zero (the default) or below skips the pause.
     * Restoring the interrupt flag lets callers further up still notice the interruption.
     */
    private void applyDriverDelay(DriverProperties driverProperties) {
        if (driverProperties.getDriverDelay() > 0) {
            try {
                Thread.sleep(driverProperties.getDriverDelay());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each predicate computes its deadline when it is called: ten seconds ahead for clicks and
     * three for scripts.
     */
    protected static class Verify {

        protected static BiPredicate<WebDriver, WebElement> clickElementPredicate = (driver, element) ->
                retryWithTimeout(t -> {
                    try {
                        element.click();
                    } catch (WebDriverException e) {
                        // When another element covers the target, scrollIntoView(false) aligns the
                        // target's bottom with the viewport's bottom, so the next attempt may
                        // reach it.
                        if (StringUtils.containsIgnoreCase(e.getMessage(), "Other element would receive the click:")) {
                            ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(false)", element);
                        }
                        // Any WebDriverException, not only the covered case, counts as a failed
                        // attempt.
                        return false;
                    }
                    return true;
                }, now().plusSeconds(10));

        protected static BiPredicate<WebDriver, By> clickLocatorPredicate = (driver, locator) ->
                retryWithTimeout(t -> {
                    try {
                        // Finding the element anew on each attempt avoids reusing a reference that
                        // went stale.
                        driver.findElement(locator).click();
                    } catch (WebDriverException e) {
                        if (StringUtils.containsIgnoreCase(e.getMessage(), "Other element would receive the click:")) {
                            ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(false)", driver.findElement(locator));
                        }
                        return false;
                    }
                    return true;
                }, now().plusSeconds(10));

        /**
         * Scrolls, then calls the element's DOM click() from script instead of a native click. A
         * failure in either script counts as a failed attempt.
         */
        protected static BiPredicate<WebDriver, WebElement> jsElementClickPredicate = (driver, element) ->
                retryWithTimeout(t -> {
                    try {
                        ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(false)", element);
                        ((JavascriptExecutor) driver).executeScript("arguments[0].click()", element);
                        return true;
                    } catch (WebDriverException e) {
                        return false;
                    }
                }, now().plusSeconds(10));

        protected static BiPredicate<WebDriver, By> jsLocatorClickPredicate = (driver, locator) ->
                retryWithTimeout(t -> {
                    try {
                        // A missing element is a failed attempt here too.
                        WebElement element = driver.findElement(locator);
                        ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(false)", element);
                        ((JavascriptExecutor) driver).executeScript("arguments[0].click()", element);
                        return true;
                    } catch (WebDriverException e) {
                        return false;
                    }
                }, now().plusSeconds(10));

        protected static BiPredicate<WebDriver, String> jsScriptPredicate = (driver, script) ->
                retryWithTimeout(t -> {
                    try {
                        ((JavascriptExecutor) driver).executeScript(script);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }, now().plusSeconds(3));

    }

}
