/*
 * Maps the token reply onto three read-only values, and because of ignoreUnknown, reply fields
 * other than these are skipped instead of failing the parse.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.oauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The token reply. The access token is what GiftCardTransactionRequestService takes as its
 * bearer token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftCardAuth {

    private String accessToken;
    private String tokenType;
    /**
     * A boxed Integer, so an absent expiry reads as null rather than zero.
     */
    private Integer expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }
}
