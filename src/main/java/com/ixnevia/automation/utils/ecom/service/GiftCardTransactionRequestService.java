/*
 * Runs gift card transactions of balance inquiry, issue, recharge and redeem against a service
 * that uses a bearer token. The token is passed at creation to the IxneViaTestService constructor.
 * Each public method stamps a request type onto the caller's GiftCardTransactionRequest and then
 * POSTs it. Recharge and redeem share a helper that also attaches an amount to the first card.
 * Because the caller's request is changed in place, reusing one request across calls carries over
 * the last request type and amount.
 */
package com.ixnevia.automation.utils.ecom.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpRequest;
import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.core.service.IxneViaTestService;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTransactionRequest;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTransactionResponse;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.RequestedAmount;

import io.restassured.filter.log.LogDetail;

public class GiftCardTransactionRequestService extends IxneViaTestService {

  private GiftCardTransactionRequestService(String serviceUrl, LogDetail logDetail, String bearerToken) {
    super(serviceUrl, logDetail, bearerToken);
  }

  public static GiftCardTransactionRequestService create(String serviceUrl, LogDetail logDetail, String bearerAuthToken) {
    return new GiftCardTransactionRequestService(serviceUrl, logDetail, bearerAuthToken);
  }

  /**
   * Marks the transaction as INQUIRY and posts it unchanged otherwise. Any requested amount set on
   * a card by an earlier call is still sent.
   */
  public GiftCardTransactionResponse getBalance(String endpoint, GiftCardTransactionRequest request) {
    request.getTransaction().withRequestType("INQUIRY");

    final IxneViaHttpRequest clientRequest = IxneViaHttpRequest.Builder.create()
            .withEndpoint(endpoint)
            .withHeaders(headers)
            .withBody(request)
            .buildRequest();

    final IxneViaHttpResponse clientResponse = client.post(clientRequest);
    return new GiftCardTransactionResponse(clientResponse);
  }

  /**
   * Marks the transaction as ISSUE and posts it without setting an amount.
   */
  public GiftCardTransactionResponse activateCard(String endpoint, GiftCardTransactionRequest request) {
    request.getTransaction().withRequestType("ISSUE");

    final IxneViaHttpRequest clientRequest = IxneViaHttpRequest.Builder.create()
            .withEndpoint(endpoint)
            .withHeaders(headers)
            .withBody(request)
            .buildRequest();

    final IxneViaHttpResponse clientResponse = client.post(clientRequest);
    return new GiftCardTransactionResponse(clientResponse);
  }

  /**
   * Marks the transaction as RECHARGE, then lets the helper attach the amount and send it. The
   * amount and currency are passed through as strings, for example "25.00" and "USD".
   */
  public GiftCardTransactionResponse addBalance(String endpoint, GiftCardTransactionRequest request, String amount, String currencyCode) {
    request.getTransaction().withRequestType("RECHARGE");

    return getGiftCardTransactionResponse(endpoint, request, amount, currencyCode);
  }

  /**
   * The same flow as addBalance, but with the request type set to REDEEM.
   */
  public GiftCardTransactionResponse redeemBalance(String endpoint, GiftCardTransactionRequest request, String amount, String currencyCode) {
    request.getTransaction().withRequestType("REDEEM");

    return getGiftCardTransactionResponse(endpoint, request, amount, currencyCode);
  }

  /**
   * The request type must already be set by the caller. This method only adds the amount and sends
   * the request.
   */
  private GiftCardTransactionResponse getGiftCardTransactionResponse(String endpoint, GiftCardTransactionRequest request, String amount, String currencyCode) {
    final RequestedAmount requestedAmount = new RequestedAmount()
        .withAmount(amount)
        .withCurrencyCode(currencyCode);

    // Only the first card in the list gets the amount. The request needs at least one card, or
    // get(0) throws.
    request.getTransaction().getCards().get(0).withRequestedAmount(requestedAmount);

    final IxneViaHttpRequest clientRequest = IxneViaHttpRequest.Builder.create()
        .withEndpoint(endpoint)
        .withHeaders(headers)
        .withBody(request)
        .buildRequest();

    final IxneViaHttpResponse clientResponse = client.post(clientRequest);
    return new GiftCardTransactionResponse(clientResponse);
  }

}
