/*
 * Contract for a Selenium locator that converts to By, CSS or XPath forms and builds refined
 * locators through chained append calls.
 */
package com.ixnevia.automation.utils.core.framework.locators;

import org.openqa.selenium.By;

public interface ILocator {

    By get();

    By.ByCssSelector toCss();

    By.ByXPath toXpath();

    ILocator appendCss(String css);

    ILocator appendXpath(String xpath);

    ILocator appendXpath(String xpath, int responseElement);

    ILocator appendIndex(int index);

    ILocator append(String locator, String value);

}
