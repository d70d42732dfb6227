/*
 * Requests gift card tokens for tests by posting a GiftCardTokenRequest and wrapping the reply.
 * Unlike the account and product services, it is built from a URL and log detail only, with no API
 * key. The factory method is the only public way to get an instance.
 */
package com.ixnevia.automation.utils.ecom.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpRequest;
import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.core.service.IxneViaTestService;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTokenRequest;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTokenResponse;

import io.restassured.filter.log.LogDetail;

@SuppressWarnings("PMD.RedundantModifier")
public class GiftCardTokenRequestService extends IxneViaTestService {

  private GiftCardTokenRequestService(String serviceUrl, LogDetail logDetail) {
    super(serviceUrl, logDetail);
  }

  public static GiftCardTokenRequestService create(String serviceUrl, LogDetail logDetail) {
    return new GiftCardTokenRequestService(serviceUrl, logDetail);
  }

  /**
   * Posts the request as the body to the given endpoint with the inherited headers. The reply is
   * wrapped as a GiftCardTokenResponse whatever its status.
   */
  public GiftCardTokenResponse getTokenResponse(String endpoint, GiftCardTokenRequest request) {

    final IxneViaHttpRequest clientRequest = IxneViaHttpRequest.Builder.create()
            .withEndpoint(endpoint)
            .withHeaders(headers)
            .withBody(request)
            .buildRequest();

    final IxneViaHttpResponse clientResponse = client.post(clientRequest);
    return new GiftCardTokenResponse(clientResponse);
  }

}
