/*
 * Exposes the code and description of a transaction outcome through getters only, while
 * ignoreUnknown skips any extra reply fields.
 */
package com.ixnevia.automation.utils.ecom.domain.giftcard.pojos.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The outcome of a transaction, filled only when a reply is parsed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
