/*
 * Wraps a transaction call's HTTP response and, at construction, maps the body's "transaction"
 * object into Transaction, where unknown fields are ignored.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard;

import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.Transaction;

public class GiftCardTransactionResponse {

    private IxneViaHttpResponse clientResponse;
    private Transaction transaction;

    public GiftCardTransactionResponse(IxneViaHttpResponse clientResponse){
        this.clientResponse = clientResponse;

        // A null response leaves the transaction null instead of failing.
        if (clientResponse != null){
            this.transaction = clientResponse.getResponse().body().jsonPath().getObject("transaction", Transaction.class);
        }
    }

    public IxneViaHttpResponse getClientResponse() {
        return clientResponse;
    }

    public Transaction getTranactionResponse() {
        return transaction;
    }
}
