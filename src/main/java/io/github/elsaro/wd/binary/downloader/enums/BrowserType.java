/*
 * Names three browser kinds as fixed enum constants for other code to switch on.
 */
package io.github.elsaro.wd.binary.downloader.enums;

public enum BrowserType {
    CHROME,
    FIREFOX,
    IEXPLORER
}
