/*
 * Holds an amount and currency pair, both kept as text. Each with-method sets one field and
 * returns this so calls chain. Card holds it, and the request builder never sets it.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

public class BalanceAmount {

    private String amount;
    private String currencyCode;

    public String getAmount() {
        return amount;
    }


    public BalanceAmount withAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public BalanceAmount withCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

}
