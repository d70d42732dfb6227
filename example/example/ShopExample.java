/*
 * Runs two checks in a row from the command line: it opens the page given as the first argument in
 * a local Chrome built through DriverBuilder and prints its h1 text, then asks the product service
 * at the second argument for in-stock products under one path and prints each one. The browser is
 * quit before the service call, so the HTTP part runs with no browser open.
 */
package example;

import com.ixnevia.automation.utils.core.framework.DriverBuilder;
import com.ixnevia.automation.utils.core.framework.DriverProperties;
import com.ixnevia.automation.utils.core.framework.IxneViaWebDriver;
import com.ixnevia.automation.utils.ecom.domain.product.ProductLookupRequest;
import com.ixnevia.automation.utils.ecom.domain.product.pojos.Product;
import com.ixnevia.automation.utils.ecom.service.ProductTestService;

import io.restassured.filter.log.LogDetail;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;

/**
 * What a caller's test does: opens a page in a local headless Chrome and reads its heading, then looks up the
 * products in stock under a path through the product service.
 * Arguments: PAGE_URL PRODUCT_SERVICE_URL
 */
public class ShopExample {

  public static void main(String[] args) {
    final IxneViaWebDriver driver = IxneViaWebDriver.newDriver(
      DriverBuilder.createLocalBuilder("chrome", DriverProperties.usingLocalDesktopDriver(new Dimension(1200, 900), true, null)));
    // The finally block quits Chrome even when navigation or the heading lookup throws, including
    // a missing first argument, so no browser process is left running.
    try {
      System.out.println("Page heading: " + driver.go(args[0]).getText(By.tagName("h1")));
    } finally {
      driver.quit();
    }

    // A missing second argument throws here, after the browser has already been quit; each product
    // returned by the lookup is printed on its own line.
    for (Product product : ProductTestService.create(args[1], "example-key", LogDetail.URI)
                                             .lookupProduct("products", new ProductLookupRequest("/clothing/accessories", "IN_STOCK"))
                                             .getProductList()) {
      System.out.println("Product found: " + product.getName() + " (" + product.getStockLevel() + " in stock)");
    }
  }
}
