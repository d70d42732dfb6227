/*
 * The amount and currency a card asks for, both kept as text and set through chained with-methods.
 * GiftCardTransactionRequest always passes the amount "0" with the caller's currency.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

public class RequestedAmount {

    private String amount;
    private String currencyCode;

    public String getAmount() {
        return amount;
    }

    public RequestedAmount withAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public RequestedAmount withCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

}
