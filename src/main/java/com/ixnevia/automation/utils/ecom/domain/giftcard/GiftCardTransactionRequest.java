/*
 * Builds the body of a gift card transaction. It holds one card made from the caller's number,
 * security code and currency, wrapped in a Transaction with fixed channel, location, external id
 * and environment values. Each instance gets a fresh random UUID as transaction id and the current
 * UTC time as its timestamp, so two requests built from the same card still differ. The setter
 * lets a test replace the whole built transaction.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard;

import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.Card;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.ExternalId;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.Location;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.MetaData;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.RequestedAmount;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.Transaction;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GiftCardTransactionRequest {

    private Transaction transaction;

    public GiftCardTransactionRequest(String cardNumber, String securityCode, String currencyCode){
        // List of cards
        List<Card> cardList = new ArrayList<>();
        // The requested amount is the text "0". The id, acquirer and code type are fixed, and
        // balanceAmount is left unset.
        Card card =  new Card()
                .withCardNumber(cardNumber)
                .withSecurityCode(securityCode)
                .withId(11)
                .withAcquirerId("SVSUK")
                .withRequestedAmount(new RequestedAmount().withCurrencyCode(currencyCode).withAmount("0"))
                .withSecurityCodeType("PIN");
        cardList.add(card);

        Location location =  new Location()
                .withCountryCode("826")
                .withIpAddress("127.0.0.1")
                .withLocationType("ONLINE")
                .withPosId("10250102")
                .withStoreId("400");

        ExternalId externalId =  new ExternalId()
                .withSystemType("TCPL")
                .withCustomerId("1234")
                .withUserId("WebAutomation_AS");

        // Only the environment is set, so retryCount stays null.
        MetaData metaData = new MetaData()
                .withEnvironment("DEV");

        // The timestamp is OffsetDateTime's ISO-8601 text at the UTC offset, so it ends in Z.
        transaction = new Transaction()
                .withTransactionId(String.valueOf(UUID.randomUUID()))
                .withTransactionDateTime(String.valueOf(OffsetDateTime.now(ZoneOffset.UTC)))
                .withCards(cardList)
                .withChannel("ECOM")
                .withExternalId(externalId)
                .withLocation(location)
                .withMetaData(metaData);

    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
