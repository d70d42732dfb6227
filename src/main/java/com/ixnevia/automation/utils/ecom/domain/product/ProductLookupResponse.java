/*
 * Turns a product lookup reply into a list of Product objects read from the JSON body at
 * data.products. It also keeps the raw HTTP response so the status and body can be checked.
 */
package com.ixnevia.automation.utils.ecom.domain.product;

import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.ecom.domain.product.pojos.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductLookupResponse {

  private IxneViaHttpResponse clientResponse;
  private List<Product> productList;

  public ProductLookupResponse(IxneViaHttpResponse clientResponse) {
    this.clientResponse = clientResponse;
    this.productList = new ArrayList<>();

    // A null response gives an empty product list rather than a failure.
    if (clientResponse != null) {
      productList.addAll(clientResponse.getResponse().jsonPath().getList("data.products", Product.class));
    }
  }

  /**
   * Returns the list this object holds, so any changes made by the caller are visible to later
   * calls.
   */
  public List<Product> getProductList() {
    return productList;
  }

  public IxneViaHttpResponse getClientResponse() {
    return clientResponse;
  }

}
