/*
 * Identifies the system, customer and user behind a transaction through three text fields. Each
 * with-method sets one field and returns this for chaining. GiftCardTransactionRequest fills all
 * three with fixed values.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

public class ExternalId {

    private String systemType;
    private String customerId;
    private String userId;

    public String getSystemType() {
        return systemType;
    }

    public ExternalId withSystemType(String systemType) {
        this.systemType = systemType;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public ExternalId withCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ExternalId withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
