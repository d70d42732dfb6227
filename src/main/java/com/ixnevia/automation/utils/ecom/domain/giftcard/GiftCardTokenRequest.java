/*
 * Holds a client id and secret, set through chained with methods that return the same object;
 * either one stays null until it is set.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard;

/**
 * The client credentials posted by GiftCardTokenRequestService to obtain a bearer token.
 */
public class GiftCardTokenRequest {

    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public GiftCardTokenRequest withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public GiftCardTokenRequest withClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }
}
