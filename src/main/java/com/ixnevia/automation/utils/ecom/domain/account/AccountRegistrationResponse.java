/*
 * Holds the HTTP response of a registration call exactly as given, null included, with no parsing,
 * so any reading of it is left to the caller.
 */
package com.ixnevia.automation.utils.ecom.domain.account;

import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;

/**
 * Used to return responses from account registration Service.
 *
 */
public class AccountRegistrationResponse {

    private IxneViaHttpResponse clientResponse;

    public AccountRegistrationResponse(IxneViaHttpResponse clientResponse){
        this.clientResponse = clientResponse;
    }

    public IxneViaHttpResponse getClientResponse() {
        return clientResponse;
    }

}
