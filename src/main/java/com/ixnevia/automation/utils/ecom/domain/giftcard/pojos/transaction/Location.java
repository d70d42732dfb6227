/*
 * Describes where a transaction comes from with five text fields, numeric codes included. Each
 * with-method sets one field and returns this for chaining. GiftCardTransactionRequest sets all
 * five with fixed values, so none of them come from its caller.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

public class Location {

    private String locationType;
    private String ipAddress;
    private String countryCode;
    private String posId;
    private String storeId;

    public String getLocationType() {
        return locationType;
    }

    public Location withLocationType(String locationType) {
        this.locationType = locationType;
        return this;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Location withIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Location withCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getPosId() {
        return posId;
    }

    public Location withPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public String getStoreId() {
        return storeId;
    }

    public Location withStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }
}
