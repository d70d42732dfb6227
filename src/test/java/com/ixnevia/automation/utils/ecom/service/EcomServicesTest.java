package com.ixnevia.automation.utils.ecom.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpResponse;
import com.ixnevia.automation.utils.ecom.domain.account.AccountRegistrationRequest;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTokenRequest;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTokenResponse;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTransactionRequest;
import com.ixnevia.automation.utils.ecom.domain.giftcard.GiftCardTransactionResponse;
import com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction.Transaction;
import com.ixnevia.automation.utils.ecom.domain.product.ProductLookupRequest;
import com.ixnevia.automation.utils.ecom.domain.product.pojos.Product;

import io.restassured.filter.log.LogDetail;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.EcomStandIn;

import static org.junit.jupiter.api.Assertions.*;

class EcomServicesTest {

    private static final String TRANSACTIONS = "giftcards/transactions";
    private static EcomStandIn standIn;
    private static String serviceUrl;

    @BeforeAll
    static void startStandIn() throws IOException {
        standIn = new EcomStandIn(0, "shop-client", "shop-secret");
        serviceUrl = "http://localhost:" + standIn.getPort();
    }

    @AfterAll
    static void stopStandIn() {
        standIn.stop();
    }

    private static AccountRegistrationRequest account(String email) {
        return new AccountRegistrationRequest().withEmail(email).withPassword("Secret1!").withFirstName("Ada").withLastName("Lovelace");
    }

    private static String token(String clientSecret) {
        GiftCardTokenResponse reply = GiftCardTokenRequestService.create(serviceUrl, LogDetail.URI)
                .getTokenResponse("oauth/token", new GiftCardTokenRequest().withClientId("shop-client").withClientSecret(clientSecret));
        return reply.getGiftCardAuth().getAccessToken();
    }

    @Test
    void accountsAreRegisteredOncePerEmail() {
        AccountTestService accounts = AccountTestService.create(serviceUrl, "api-key", LogDetail.URI);
        assertEquals(201, accounts.registerAccount("accounts", account("ada@example.com")).getClientResponse().getStatusCode());
        assertEquals(201, accounts.registerAccount("accounts", account("alan@example.com")).getClientResponse().getStatusCode());

        IxneViaHttpResponse duplicate = accounts.registerAccount("accounts", account("ADA@example.com")).getClientResponse();
        assertEquals(409, duplicate.getStatusCode());
        assertTrue(duplicate.getResponseBody().contains("already exists"));
        IxneViaHttpResponse incomplete = accounts.registerAccount("accounts", account("grace@example.com").withPassword(null)).getClientResponse();
        assertEquals(400, incomplete.getStatusCode());
        assertTrue(incomplete.getResponseBody().contains("password is required"));
    }

    @Test
    void productLookupReturnsTheMatchingProductsSortedAndLimited() {
        List<Product> products = ProductTestService.create(serviceUrl, "api-key", LogDetail.URI)
                .lookupProduct("products", new ProductLookupRequest("/clothing/accessories", "IN_STOCK", 10, 40, "stockLevel", 2)).getProductList();
        assertEquals(List.of("Leather gloves", "Felt hat"), products.stream().map(Product::getName).collect(Collectors.toList()));
        assertEquals(25, products.get(1).getStockLevel());
        assertEquals("IN_STOCK", products.get(1).getStockStatus());
    }

    @Test
    void giftCardIsActivatedRechargedRedeemedAndChecked() {
        GiftCardTransactionRequestService cards = GiftCardTransactionRequestService.create(serviceUrl, LogDetail.URI, token("shop-secret"));
        GiftCardTransactionRequest request = new GiftCardTransactionRequest("6006491234", "4321", "GBP");

        assertEquals("APPROVED", cards.activateCard(TRANSACTIONS, request).getTranactionResponse().getResponse().getCode());
        // A balance of 25.00 after recharging 25.00 shows that activation left the card at zero.
        // Amounts come back with two decimals.
        assertEquals("25.00", cards.addBalance(TRANSACTIONS, request, "25.00", "GBP").getTranactionResponse().getCards().get(0).getBalanceAmount().getAmount());
        cards.redeemBalance(TRANSACTIONS, request, "10.00", "GBP");
        Transaction balance = cards.getBalance(TRANSACTIONS, request).getTranactionResponse();
        assertEquals("INQUIRY", balance.getRequestType());
        assertEquals("15.00", balance.getCards().get(0).getBalanceAmount().getAmount());

        GiftCardTransactionResponse overdrawn = cards.redeemBalance(TRANSACTIONS, request, "15.01", "GBP");
        assertEquals(400, overdrawn.getClientResponse().getStatusCode());
        assertEquals("DECLINED", overdrawn.getTranactionResponse().getResponse().getCode());
        assertEquals("15.00", overdrawn.getTranactionResponse().getCards().get(0).getBalanceAmount().getAmount());
        // This is the same number with another security code, so the card is known and it is the
        // code check that refuses.
        Transaction wrongCode = cards.getBalance(TRANSACTIONS, new GiftCardTransactionRequest("6006491234", "0000", "GBP")).getTranactionResponse();
        assertEquals("Unknown card or wrong security code", wrongCode.getResponse().getDescription());
    }

    @Test
    void transactionsNeedATokenTheServiceIssued() {
        assertNull(token("wrong-secret"));
        // The forged token was never issued, so the request is refused with 401 before the body is
        // read, and the reply has no transaction to map.
        GiftCardTransactionResponse refused = GiftCardTransactionRequestService.create(serviceUrl, LogDetail.URI, "forged-token")
                .getBalance(TRANSACTIONS, new GiftCardTransactionRequest("6006491234", "4321", "GBP"));
        assertEquals(401, refused.getClientResponse().getStatusCode());
        assertNull(refused.getTranactionResponse());
    }
}
