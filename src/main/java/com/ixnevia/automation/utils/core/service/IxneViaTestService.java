/*
 * Base for test clients of an HTTP service. Each constructor rejects a blank service URL, creates
 * the shared client with the requested log detail, and fills a header map that subclasses can
 * reach. The three constructors differ only in authentication: an ApiKey header, an Authorization
 * bearer header, or none. Every one adds a JSON Content-Type.
 */
package com.ixnevia.automation.utils.core.service;

import com.ixnevia.automation.utils.core.http.IxneViaHttpClient;

import io.restassured.filter.log.LogDetail;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public abstract class IxneViaTestService {

    protected IxneViaHttpClient client;
    /**
     * Starts empty for each instance and the constructors add to it, so a subclass putting the
     * same key later overwrites the value.
     */
    protected Map<String, String> headers = new HashMap<>();

    protected IxneViaTestService(String serviceUrl, String apiKey, LogDetail logDetail){
        Validate.notBlank(serviceUrl, "The service url is required.");
        Validate.notBlank(apiKey, "An api key is required.");
        client = IxneViaHttpClient.create(serviceUrl, logDetail);
        headers.put("ApiKey", apiKey);
        headers.put("Content-Type", "application/json");
    }

    /**
     * The parameter order (url, logDetail, token) is what tells this overload apart from the
     * api-key one, since both take two strings and a LogDetail.
     */
    protected IxneViaTestService(String serviceUrl, LogDetail logDetail, String bearToken){
        Validate.notBlank(serviceUrl, "The service url is required.");
        Validate.notBlank(bearToken, "The bearToken is required.");
        client = IxneViaHttpClient.create(serviceUrl, logDetail);
        headers.put("Authorization", "Bearer " + bearToken);
        headers.put("Content-Type", "application/json");
    }

    protected IxneViaTestService(String serviceUrl, LogDetail logDetail){
        Validate.notBlank(serviceUrl, "The service url is required.");
        client = IxneViaHttpClient.create(serviceUrl, logDetail);
        headers.put("Content-Type", "application/json");
    }




}
