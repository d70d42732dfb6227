/*
 * Looks up products by sending a GET whose request parameters come from a ProductLookupRequest,
 * and returns the parsed ProductLookupResponse. It is created through the static factory with a
 * URL, API key and log detail, like AccountTestService. Filter handling lives in
 * ProductLookupRequest.getRequestParams, so this class passes on only the filters that are set.
 */
package com.ixnevia.automation.utils.ecom.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpRequest;
import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.core.service.IxneViaTestService;
import com.ixnevia.automation.utils.ecom.domain.product.ProductLookupRequest;
import com.ixnevia.automation.utils.ecom.domain.product.ProductLookupResponse;

import io.restassured.filter.log.LogDetail;

import java.util.Map;

@SuppressWarnings("PMD.RedundantModifier")
public class ProductTestService extends IxneViaTestService {

  private ProductTestService(String serviceUrl, String apiKey, LogDetail logDetail) {
    super(serviceUrl, apiKey, logDetail);
  }

  public static ProductTestService create(String serviceUrl, String apiKey, LogDetail logDetail) {
    return new ProductTestService(serviceUrl, apiKey, logDetail);
  }

  /**
   * The builder is held in a variable so that each parameter can be added one at a time before
   * buildRequest is called.
   */
  public ProductLookupResponse lookupProduct(String endpoint, ProductLookupRequest request) {
    final IxneViaHttpRequest.Builder requestBuilder =
      IxneViaHttpRequest.Builder.create()
        .withEndpoint(endpoint)
        .withHeaders(headers);

    // Only non-null filters are in this map. For example, a request with path "shoes" and
    // productLimit 5 adds exactly two request parameters.
    final Map<String, Object> requestParams = request.getRequestParams();
    requestParams.keySet().forEach(pathParam -> requestBuilder.withRequestParam(pathParam, requestParams.get(pathParam)));

    final IxneViaHttpRequest clientRequest = requestBuilder.buildRequest();
    final IxneViaHttpResponse clientResponse = client.get(clientRequest);

    return new ProductLookupResponse(clientResponse);
  }
}
