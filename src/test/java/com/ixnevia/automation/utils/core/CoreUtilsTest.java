/*
 * Exercises several independent utilities, one per test: YAML loading into typed objects,
 * deadline-bounded retries, the JavaScript click builder, the shared error collector,
 * provider-name parsing and the argument checks made when creating a service. None of the tests
 * needs a browser. The retry test shares one counter across its calls, so it depends on the order
 * of its own assertions.
 */
package com.ixnevia.automation.utils.core;

import com.ixnevia.automation.utils.core.builders.JavaScriptBuilder;
import com.ixnevia.automation.utils.core.enums.ProviderName;
import com.ixnevia.automation.utils.core.error.GlobalErrorHandler;
import com.ixnevia.automation.utils.core.error.IxneViaTestError;
import com.ixnevia.automation.utils.core.utils.RetryUtils;
import com.ixnevia.automation.utils.core.utils.YamlLoaderUtils;
import com.ixnevia.automation.utils.ecom.domain.account.AccountRegistrationRequest;
import com.ixnevia.automation.utils.ecom.service.AccountTestService;

import io.restassured.filter.log.LogDetail;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CoreUtilsTest {

    @Test
    void yamlDocumentsBecomeTypedObjects() {
        // accounts.yaml is read from the test resources and must hold exactly two accounts, in
        // this order.
        List<AccountRegistrationRequest> accounts = YamlLoaderUtils.loadYamlDataCollection("accounts.yaml", AccountRegistrationRequest.class);
        assertEquals(2, accounts.size());
        assertEquals("ada@example.com", accounts.get(0).getEmail());
        assertEquals("Alan", accounts.get(1).getFirstName());

        // A missing file surfaces as a RuntimeException whose message starts with a fixed prefix,
        // not as null or an empty list.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> YamlLoaderUtils.loadYamlDataCollection("missing.yaml", AccountRegistrationRequest.class));
        assertTrue(missing.getMessage().startsWith("Unable to load YAML data."));
    }

    @Test
    void retryStopsOnceTheConditionHoldsOrTheTimeRunsOut() {
        // The counter runs across the first two calls, so the second retry starts at 2 and stops
        // when its second attempt brings the counter to 4.
        AtomicInteger attempts = new AtomicInteger();
        assertTrue(RetryUtils.retryWithTimeout(t -> attempts.incrementAndGet() == 2, LocalDateTime.now().plusSeconds(5)));
        assertEquals(2, attempts.get());
        assertTrue(RetryUtils.retryWithTimeout(t -> attempts.incrementAndGet() == 4, LocalDateTime.now().plusSeconds(10), "not yet"));

        // A condition that never holds returns false once the one-second deadline has passed.
        assertFalse(RetryUtils.retryWithTimeout(t -> false, LocalDateTime.now().plusSeconds(1)));
        // A deadline already in the past gives false even though the condition always holds, so
        // the deadline takes precedence over the condition's result.
        assertFalse(RetryUtils.retryWithTimeout(t -> true, LocalDateTime.now().minusSeconds(1), "too late"));
    }

    @Test
    void javaScriptBuilderNestsFramesThenClicksAndResets() {
        JavaScriptBuilder builder = JavaScriptBuilder.create();
        // Frames are chained through contentWindow.document from outermost to innermost, and the
        // id click follows without a trailing semicolon.
        assertEquals("document.getElementById('outer').contentWindow.document.getElementById('inner').contentWindow."
                + "document.getElementById('go').click()", builder.withFrames("outer", "inner").withClickById("go").build());
        // The second build contains no frames, which shows that build clears the frames set before
        // it; the XPath click ends in a semicolon, unlike the id click.
        assertEquals("(document.evaluate(\"//a[@id='x']\", document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue).click();",
                builder.withClickByXPath("//a[@id='x']").build());
        // With nothing added since the last build, build returns an empty string.
        assertEquals("", builder.build());
    }

    @Test
    void errorsAreCollectedAndFailTheTest() {
        GlobalErrorHandler.addError(new IllegalStateException("first"));
        GlobalErrorHandler.addError(new IllegalStateException("second"));
        // containsAll is used instead of equals because the error store is static and may already
        // hold errors from other tests; the checks compare messages, not exception objects.
        assertTrue(GlobalErrorHandler.getErrors().containsAll(List.of("first", "second")));
        assertEquals("boom", assertThrows(IxneViaTestError.class, () -> GlobalErrorHandler.failTestWithError("boom")).getMessage());
    }

    @Test
    void providerNamesAreMatchedExactly() {
        // Matching is case-sensitive: DOCKER parses while docker throws, and the error message
        // lists all valid names.
        assertEquals(ProviderName.DOCKER, ProviderName.toProviderName("DOCKER"));
        assertEquals("Invalid value! Valid values are -> [BROWSERSTACK, DOCKER, LOCAL]",
                assertThrows(RuntimeException.class, () -> ProviderName.toProviderName("docker")).getMessage());
    }

    @Test
    void serviceRefusesABlankUrlOrApiKey() {
        // A url made only of whitespace counts as missing, and an empty key is refused with its
        // own message.
        assertEquals("The service url is required.", assertThrows(IllegalArgumentException.class,
                () -> AccountTestService.create(" ", "key", LogDetail.ALL)).getMessage());
        assertEquals("An api key is required.", assertThrows(IllegalArgumentException.class,
                () -> AccountTestService.create("http://localhost", "", LogDetail.ALL)).getMessage());
    }
}
