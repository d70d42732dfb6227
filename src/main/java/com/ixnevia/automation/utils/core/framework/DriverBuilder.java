/*
 * Turns a provider name, a browser name and a DriverProperties into a Selenium WebDriver. The
 * static factories fill the fields and attach properties: Firefox gets a driver delay of 150 and
 * REPLACE_TYPE_WITH_JSTYPE, and Safari gets REPLACE_JSCLICKBYXPATH_WITH_CLICK. buildDriver
 * validates, copies the browser into the properties and branches on the provider. LOCAL configures
 * a driver binary and returns a local driver, while BROWSERSTACK and DOCKER build a provider from
 * the hub URL given by providerConnection, merge its capabilities and return a RemoteWebDriver
 * pointed at that hub.
 */
package com.ixnevia.automation.utils.core.framework;

import com.ixnevia.automation.utils.core.enums.ProviderName;
import com.ixnevia.automation.utils.core.framework.provider.Connection;
import com.ixnevia.automation.utils.core.framework.provider.impl.BrowserStackAccess;
import com.ixnevia.automation.utils.core.framework.provider.impl.BrowserStackProvider;
import com.ixnevia.automation.utils.core.framework.provider.impl.DockerAccess;
import com.ixnevia.automation.utils.core.framework.provider.impl.DockerProvider;

import io.github.elsaro.wd.binary.downloader.WebDriverBinaryDownloader;
import io.github.elsaro.wd.binary.downloader.enums.BrowserType;

import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.safari.SafariDriver;

import static com.ixnevia.automation.utils.core.enums.ProviderName.BROWSERSTACK;
import static com.ixnevia.automation.utils.core.enums.ProviderName.DOCKER;
import static com.ixnevia.automation.utils.core.enums.ProviderName.LOCAL;
import static com.ixnevia.automation.utils.core.framework.DriverActionStrategy.REPLACE_JSCLICKBYXPATH_WITH_CLICK;
import static com.ixnevia.automation.utils.core.framework.DriverActionStrategy.REPLACE_TYPE_WITH_JSTYPE;
import static java.lang.Boolean.TRUE;

/**
 *  This class allows the creation/configuration of a DriverBuilder, which would be used to
 *  establish a connection to the configured driver provider creating a driver using the passed
 *  capabilities.
 */
public class DriverBuilder {
  /**
   * buildDriver requires providerName and browser; os, osVersion, browserVersion, device,
   * resolution and realMobile are read only in the BROWSERSTACK branch.
   */
  private ProviderName providerName;
  private DriverProperties driverProperties;
  /**
   * Matched lower-cased for LOCAL and ignoring case against DOCKER capability keys, but
   * case-sensitively in the mobile-browser check.
   */
  private String browser;
  private String browserVersion;
  private String os;
  private String osVersion;
  private String device;
  private String resolution;
  private Boolean realMobile;

  /**
   * Leaves every field but provider and browser null; driverProperties is attached afterwards
   * through withDriverProperties.
   */
  private DriverBuilder(final ProviderName providerName, final String browser) {
    this.providerName = providerName;
    this.browser = browser;
  }

  public DriverBuilder(final ProviderName providerName,
                       final String browser,
                       final String browserVersion,
                       final String os,
                       final String osVersion,
                       final String device,
                       final String resolution,
                       final Boolean realMobile) {
    this.providerName = providerName;
    this.browser = browser;
    this.browserVersion = browserVersion;
    this.os = os;
    this.osVersion = osVersion;
    this.device = device;
    this.resolution = resolution;
    this.realMobile = realMobile;
  }

  /**
   * Provider and browser are both null here, and buildDriver rejects either one being null.
   */
  public static DriverBuilder create() {
    return new DriverBuilder(null, null);
  }

  /**
   * Browser and driver properties stay null, and buildDriver rejects a null browser.
   */
  public static DriverBuilder create(final ProviderName providerName) {
    return new DriverBuilder(providerName, null);
  }

  public static DriverBuilder create(final ProviderName providerName, final String browser, final String browserVersion,
                                     final String os, final String osVersion, final String device, final String resolution,
                                     final Boolean realMobile, final String testIdentifier) {
    // Builds a fresh DriverProperties holding testIdentifier plus browser tweaks; for example,
    // "firefox" gets delay 150 and REPLACE_TYPE_WITH_JSTYPE, while "chrome" gets only the
    // identifier.
    return new DriverBuilder(providerName, browser, browserVersion, os, osVersion, device, resolution, realMobile)
      .withDriverProperties(applyBrowserSpecificProperties(browser, testIdentifier));
  }

  public static DriverBuilder createLocalBuilder(final String browserType, final DriverProperties driverProperties) {
    Validate.notNull(driverProperties, "Missing driver properties!");

    // The name is lower-cased before matching, so "Chrome" selects the chrome case. Chrome and IE
    // keep the caller's properties unchanged, while Firefox and Safari modify that same object in
    // place, which also sets its test identifier to null. Any other name throws.
    switch (browserType.toLowerCase()) {
      case "chrome":
        return new DriverBuilder(LOCAL, "chrome").withDriverProperties(driverProperties);
      case "firefox":
        return new DriverBuilder(LOCAL, "firefox").withDriverProperties(applyLocalBrowserSpecificProperties(driverProperties, "firefox"));
      case "iexplore":
        return new DriverBuilder(LOCAL, "iexplore").withDriverProperties(driverProperties);
      case "safari":
        return new DriverBuilder(LOCAL, "safari").withDriverProperties(applyLocalBrowserSpecificProperties(driverProperties, "safari"));
      default:
        throw new RuntimeException(browserType + " does not have a supported local driver builder!");
    }
  }

  /**
   * Stores the caller's object itself, so later changes such as setBrowser in buildDriver are
   * visible to whoever else holds it.
   */
  private DriverBuilder withDriverProperties(final DriverProperties driverProperties) {
    this.driverProperties = driverProperties;
    return this;
  }

  public DriverProperties getDriverProperties() {
    return driverProperties;
  }

  public <T extends WebDriver> T buildDriver() {
    // Validate.notNull throws a NullPointerException carrying the given message.
    Validate.notNull(providerName, "Driver provider is mandatory to build a new driver!");
    Validate.notNull(browser, "Browser type is mandatory to build a new driver!");

    // Keep the driver properties in line with this builder's browser
    if (driverProperties != null) {
      driverProperties.setBrowser(browser);
    }

    DriverProvider driverProvider = null;

    switch (providerName) {
      // Every inner case returns or throws, so LOCAL never falls through into BROWSERSTACK.
      case LOCAL:
        Validate.notNull(driverProperties, "Driver properties is mandatory to build a new local driver!");
        // Runs before the driver constructors so the binary is configured first; an unsupported
        // name throws here.
        configureLocalBinary(browser);

        switch (browser.toLowerCase()) {
          case "chrome":
            final ChromeOptions chromeOptions = new ChromeOptions();
            // Chrome applies the proxy as a capability, adds a user agent only when it is not
            // blank (null, empty and whitespace are skipped), and adds --disable-dev-shm-usage
            // alongside headless mode.
            if (driverProperties.getProxy() != null) {
              setProxy(chromeOptions, driverProperties.getProxy());
            }
            if (StringUtils.isNotBlank(driverProperties.getUserAgent())) {
              chromeOptions.addArguments("--user-agent=" + driverProperties.getUserAgent());
            }
            if (driverProperties.getHeadLess()) {
              chromeOptions.setHeadless(true);
              chromeOptions.addArguments("--disable-dev-shm-usage");
            }

            return (T) new ChromeDriver(chromeOptions);
          case "firefox":
            // Firefox, IE and Safari start with default options, so the proxy, user agent and
            // headless settings take effect only for Chrome.
            return (T) new FirefoxDriver();
          case "iexplore":
            return (T) new InternetExplorerDriver();
          case "safari":
            return (T) new SafariDriver();
          default:
            throw new RuntimeException(browser + " does not have a configured driver executable!");
        }
      case BROWSERSTACK:
        // Each value is registered on the provider under its own key name; browserVersion is sent
        // twice, as version and as browser_version, and fields the builder left null are passed as
        // null.
        driverProvider = new BrowserStackProvider(providerConnection.apply(BROWSERSTACK));
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("name", driverProperties.getTestIdentifier());
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("browser", browser);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("os", os);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("os_version", osVersion);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("version", browserVersion);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("browser_version", browserVersion);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("device", device);
        ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("realMobile", realMobile);
        // Resolution is added only when it is non-null and non-empty.
        if (resolution != null && !resolution.isEmpty()){
          ((BrowserStackProvider) driverProvider).addAdditionalProviderCapability("resolution", resolution);
        }

        // Maximise the screen unless running on a real mobile device.
        if (!TRUE.equals(realMobile) || device == null || device.isEmpty()) {
          // For example, realMobile true with a device keeps the default window, while realMobile
          // false or null, or a null or empty device, maximises it.
          driverProperties.setMaximizeScreen(TRUE);
        }

        break;
      case DOCKER:
        // No per-build capabilities are added for DOCKER; the browser name later picks one of the
        // provider's predefined capability sets.
        driverProvider = new DockerProvider(providerConnection.apply(DOCKER));
        break;
      default:
        break;
    }

    // Check if running on emulators
    if (StringUtils.containsAny(browser, "android", "iPhone", "iPad") && !driverProvider.supportsMobileBrowsers()) {
      // The substring check is case-sensitive, so "iPhone 12" matches but "iphone" does not; a
      // matching name throws unless the provider reports mobile support.
      throw new RuntimeException("DriverProvider does not support mobile browsers!");
    }

    // The key match ignores case, so a set named "Chrome" satisfies browser "chrome"; with no such
    // key the build stops before any remote session is opened.
    if (providerName == DOCKER && driverProvider.getProviderCapabilities()
                                                .getCapabilities()
                                                .keySet()
                                                .stream()
                                                .noneMatch(t -> t.equalsIgnoreCase(browser))) {
      throw new RuntimeException("This provider has not defined '" + browser + "' desired capabilities!");
    }

    // Only BROWSERSTACK and DOCKER reach here. DOCKER asks for the capability set named by the
    // browser; BROWSERSTACK's single set is taken as it is.
    final DesiredCapabilities capabilities = new DesiredCapabilities();
    // merge copies the capabilities of each set that passes the filter into the one
    // DesiredCapabilities object.
    driverProvider.getProviderCapabilities().getCapabilities().entrySet().stream()
                  .filter(set -> providerName != DOCKER || set.getKey().equalsIgnoreCase(browser))
                  .forEach(set -> capabilities.merge(set.getValue()));
    // The cast to T is unchecked, so if the caller expects a type that RemoteWebDriver is not, a
    // ClassCastException arises where the result is assigned.
    return (T) new RemoteWebDriver(driverProvider.getConnection().getConnectionUrl(), capabilities);
  }

  private static DriverProperties applyBrowserSpecificProperties(final String browserType, final String testIdentifier) {
    // Remote builds always start from a new DriverProperties.
    return addBrowserSpecificProperties(new DriverProperties(), browserType, testIdentifier);
  }

  private static DriverProperties applyLocalBrowserSpecificProperties(final DriverProperties driverProperties,
                                                                      final String browserType) {
    return addBrowserSpecificProperties(driverProperties, browserType, null);
  }

  private static DriverProperties addBrowserSpecificProperties(final DriverProperties driverProperties,
                                                               final String browserType,
                                                               final String testIdentifier) {
    // Names are matched ignoring case, and the two checks cannot both match; any other browser
    // only gets the test identifier.
    if (browserType.equalsIgnoreCase("firefox")) {
      driverProperties.setDriverDelay(150L);
      driverProperties.setDriverActionStrategy(REPLACE_TYPE_WITH_JSTYPE);
    }

    if (browserType.equalsIgnoreCase("safari")) {
      driverProperties.setDriverActionStrategy(REPLACE_JSCLICKBYXPATH_WITH_CLICK);
    }

    // Always overwritten, so the local path stores null here.
    driverProperties.setTestIdentifier(testIdentifier);

    return driverProperties;
  }

  /**
   * Reads the hub from the access object's getInstance() on every call; LOCAL throws, though
   * buildDriver calls this only for BROWSERSTACK and DOCKER.
   */
  private Function<ProviderName, Connection> providerConnection = name -> {
    switch (name) {
      case BROWSERSTACK:
        return new Connection(BrowserStackAccess.getInstance().getHub());
      case DOCKER:
        return new Connection(DockerAccess.getInstance().getHub());
      default:
        throw new RuntimeException("Missing provider access details!");
    }
  };

  /**
   * Chrome, Firefox and IE get a downloaded binary. Safari's driver comes with macOS, so nothing is
   * downloaded for it. Any other browser throws.
   */
  private void configureLocalBinary(final String browserType) {
    switch (browserType.toLowerCase()) {
      case "chrome":
        // Runs on every LOCAL Chrome build, so each build calls the downloader again.
        WebDriverBinaryDownloader.create().downloadLatestBinaryAndConfigure(BrowserType.CHROME);
        break;
      case "firefox":
        WebDriverBinaryDownloader.create().downloadLatestBinaryAndConfigure(BrowserType.FIREFOX);
        break;
      case "iexplore":
        WebDriverBinaryDownloader.create().downloadLatestBinaryAndConfigure(BrowserType.IEXPLORER);
        break;
      case "safari":
        break;
      default:
        throw new RuntimeException(browserType + " does not have a configured driver executable!");
    }
  }

  private void setProxy(final ChromeOptions chromeOptions, final Proxy proxy) {
    // The proxy is set as the "proxy" capability of the options, not as a command-line argument.
    chromeOptions.setCapability("proxy", proxy);
  }
}
