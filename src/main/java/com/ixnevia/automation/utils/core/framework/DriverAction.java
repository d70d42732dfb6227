/*
 * Declares the framework's browser operations over Selenium types, generic in T, the type that
 * navigation and action methods return so calls can be chained when an implementation returns
 * itself, and E, the element type that lookups return. Queries such as getText, isDisplayed,
 * getCookie or waitForSilently return plain values instead of T, so they end a chain. Elements are
 * located with Selenium By objects throughout, and several actions come in both By and WebElement
 * overloads.
 */
package com.ixnevia.automation.utils.core.framework;

import java.util.List;
import java.util.function.Predicate;

import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;

/**
 * This interface defines the main action workflow for this framework.
 */
public interface DriverAction<T, E> {
  /**
   * Returns a Selenium WebDriver rather than T, for calls outside this interface.
   */
  WebDriver getDefaultDriver();

  // Navigation Related
  T go(final String url);

  T goToRelativeUrl(final String relativeUrl);

  T goToDomainUrl();

  String getDomainUrl();

  T goBack();

  T jsGoBack();

  // Action Related
  T click(final By locator);

  T click(final WebElement element);

  T clickByValue(final String value);

  T submit(final By locator);

  /**
   * E is separate from WebElement: jsClick accepts E, while click, scrollInView and moveMouseTo
   * take WebElement, so an implementation whose E is not a WebElement must convert between them.
   */
  E retrieveElement(final By locator);

  List<E> retrieveAllElements(final By locator);

  E retrieveVisibleElement(final By locator);

  List<E> retrieveAllVisibleElements(final By locator);

  T click(final By locator, final Integer index);

  T jsClickById(final String id);

  T jsClickByXPath(final String xpath);

  T jsClick(final E element);

  T jsClick(final By locator);

  T jsType(final By locator, final String text);

  T jsSubmitPage();

  Boolean isJsChecked(final WebElement element);

  T keyPress(final By locator, final Keys... keys);

  T type(final By locator, final String text);

  T typeAndEnter(final By locator, final String text);

  T select(final By locator, final String value);

  T select(final By locator, final Integer index);

  T select(final By locator, final Predicate<WebElement> predicate);

  T selectByValue(final By locator, final WebElement option);

  T selectByValue(final By locator, final String value);

  List<E> retrieveSelectOptions(final By locator);

  T scrollInView(final WebElement element);

  T typeAppend(final By locator, final String text);

  T switchToFrame(final String frameId);

  T switchToFrame(final By locator);

  T executeJavaScript(final String script);

  T switchToDefaultFrame();

  T mouseDown(final By locator);

  String getText(final By locator);

  String getValue(final By locator);

  String getId(final By locator);

  T sendKey(final By locator, final CharSequence... keys);

  T focusOnInitialWindow();

  T addCookies(final Cookie... cookies);

  T addJsCookie(final String cookieName, final String cookieValue, final String domain);

  T pause(final Integer millis);

  T acceptAlert();

  // Checks
  Boolean isTrue(final By locator, final Predicate<WebElement> predicate);

  Boolean isTrue(final WebElement element, final Predicate<WebElement> predicate);

  /**
   * This timeout is a nullable Long, unlike the primitive long taken by isDisplayed and
   * waitForSilently.
   */
  Boolean isTrue(final By locator, final Predicate<WebElement> predicate, final Long timeout);

  Boolean isDisplayed(final By locator);

  Boolean isDisplayed(final By locator, final long timeout);

  Boolean isEnabled(final By locator);

  Boolean isSelected(final By locator);

  T waitForUrlChange(final String currentUrl);

  T logInfo(final Class clazz, final String... value);

  T logDebug(final Class clazz, final String... value);

  Boolean doesCookieExist(final Predicate<Cookie> cookiePredicate);

  /**
   * Takes any Selenium ExpectedCondition and reports the outcome as a Boolean instead of
   * continuing the chain.
   */
  Boolean waitForSilently(final ExpectedCondition<?> waitCondition, final long timeout);

  T moveMouseTo(final By  locator);

  T moveMouseTo(final WebElement element);

  T clickPosition(final By locator);

  T clickPosition(final WebElement element);

  /**
   * Returns E rather than T, so it ends a chain with an element.
   */
  E setFileDetector(final By locator);

  // Browser Related
  T refreshPage();

  Cookie getCookie(final String cookieName);

  String getCookieValue(final String cookieName);

  String getCurrentUrl();
}
