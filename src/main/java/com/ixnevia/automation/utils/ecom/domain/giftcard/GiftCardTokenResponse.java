/*
 * Wraps a token call's HTTP response and, at construction, maps the whole JSON body (root path "")
 * into GiftCardAuth.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard;

import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.oauth.GiftCardAuth;

public class GiftCardTokenResponse {

    private IxneViaHttpResponse clientResponse;
    private GiftCardAuth giftCardAuth;

    public GiftCardTokenResponse(IxneViaHttpResponse clientResponse){
        this.clientResponse = clientResponse;

        // A null response leaves giftCardAuth null instead of failing. The mapping happens once,
        // here.
        if (clientResponse != null){
            this.giftCardAuth = clientResponse.getResponse().body().jsonPath().getObject("", GiftCardAuth.class);
        }
    }

    public IxneViaHttpResponse getClientResponse() {
        return clientResponse;
    }

    public GiftCardAuth getGiftCardAuth() {
        return giftCardAuth;
    }
}
