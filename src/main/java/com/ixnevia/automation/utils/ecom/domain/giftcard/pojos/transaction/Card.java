/*
 * One card entry in a gift card transaction, carrying both the amount requested and a balance.
 * Each with-method sets one field and returns the same object so calls chain. No set-prefixed
 * methods exist, only getters.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped when a card is deserialized, so extra fields in a response
 * do not fail the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Card {

    private Integer id;
    private String acquirerId;
    private String cardNumber;
    private String securityCode;
    private RequestedAmount requestedAmount;
    /**
     * GiftCardTransactionRequest sets every other field of the card but never this one.
     */
    private BalanceAmount balanceAmount;
    private String securityCodeType;

    public Integer getId() {
        return id;
    }

    public Card withId(Integer id) {
        this.id = id;
        return this;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public Card withAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
        return this;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Card withCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public Card withSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public RequestedAmount getRequestedAmount() {
        return requestedAmount;
    }

    public Card withRequestedAmount(RequestedAmount requestedAmount) {
        this.requestedAmount = requestedAmount;
        return this;
    }

    public String getSecurityCodeType() {
        return securityCodeType;
    }

    public Card withSecurityCodeType(String securityCodeType) {
        this.securityCodeType = securityCodeType;
        return this;
    }

    public BalanceAmount getBalanceAmount() {
        return balanceAmount;
    }

    public Card withBalanceAmount(BalanceAmount balanceAmount) {
        this.balanceAmount = balanceAmount;
        return this;
    }
}
