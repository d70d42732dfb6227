/*
 * Sends account registration requests for tests and wraps each reply in an
 * AccountRegistrationResponse. Instances come only from the static factory, which passes the
 * service URL, API key and log detail to IxneViaTestService. registerAccount then relies on the
 * headers and client fields inherited from that class.
 */
package com.ixnevia.automation.utils.ecom.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpRequest;
import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.core.service.IxneViaTestService;
import com.ixnevia.automation.utils.ecom.domain.account.AccountRegistrationRequest;
import com.ixnevia.automation.utils.ecom.domain.account.AccountRegistrationResponse;

import io.restassured.filter.log.LogDetail;

@SuppressWarnings("PMD.RedundantModifier")
public class AccountTestService extends IxneViaTestService {

  /**
   * The constructor is private so that create is the only way to get an instance.
   */
  private AccountTestService(String serviceUrl, String apiKey, LogDetail logDetail) {
    super(serviceUrl, apiKey, logDetail);
  }

  public static AccountTestService create(String serviceUrl, String apiKey, LogDetail logDetail) {
    return new AccountTestService(serviceUrl, apiKey, logDetail);
  }

  /**
   * Sends the request object as the body of a POST to the given endpoint with the inherited
   * headers. The raw reply is wrapped without being inspected, so a failed status still comes back
   * as a response object.
   */
  public AccountRegistrationResponse registerAccount(String endpoint, AccountRegistrationRequest request) {
    final IxneViaHttpRequest clientRequest = IxneViaHttpRequest.Builder.create()
      .withEndpoint(endpoint)
      .withHeaders(headers)
      .withBody(request)
      .buildRequest();

    final IxneViaHttpResponse clientResponse = client.post(clientRequest);
    return new AccountRegistrationResponse(clientResponse);
  }
}
