/*
 * Root object of a gift card transaction, built fluently for requests and mapped from the
 * "transaction" key of responses. The with-methods set one field each and return this. Response
 * has a getter but no with-method, so nothing in this class assigns it. Unknown JSON properties
 * are skipped when mapping a response.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction {

    private List<Card> cards;
    private String channel;
    private ExternalId externalId;
    private Location location;
    /**
     * The field is named metadata while its accessors use MetaData. withMetaData and getMetaData
     * are the only code that touches it.
     */
    private MetaData metadata;
    /**
     * GiftCardTransactionRequest does not set this, so it stays null in built requests.
     */
    private String requestType;
    private String transactionId;
    /**
     * Held as text, not as a date type, so whatever format the caller passes is kept as is.
     */
    private String transactionDateTime;
    private Response response;

    public String getTransactionId() {
        return transactionId;
    }

    public Transaction withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public Transaction withTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
        return this;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Transaction withCards(List<Card> cards) {
        this.cards = cards;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public Transaction withChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ExternalId getExternalId() {
        return externalId;
    }

    public Transaction withExternalId(ExternalId externalId) {
        this.externalId = externalId;
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public Transaction withLocation(Location location) {
        this.location = location;
        return this;
    }

    public MetaData getMetaData() {
        return metadata;
    }

    public Transaction withMetaData(MetaData metaData) {
        this.metadata = metaData;
        return this;
    }

    public String getRequestType() {
        return requestType;
    }

    public Transaction withRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public Response getResponse() {
        return response;
    }


}
