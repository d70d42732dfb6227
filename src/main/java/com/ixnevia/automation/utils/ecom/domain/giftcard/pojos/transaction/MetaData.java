/*
 * Carries the environment and retry count for a transaction, chained through with-methods that
 * return this. GiftCardTransactionRequest sets only the environment, so retryCount stays null
 * there.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

public class MetaData {
    private String environment;
    private Integer retryCount;

    public String getEnvironment() {
        return environment;
    }

    public MetaData withEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public MetaData withRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
        return this;
    }

}
