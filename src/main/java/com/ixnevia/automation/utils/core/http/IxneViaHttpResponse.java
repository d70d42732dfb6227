/*
 * Wraps a REST Assured response and reads its status code and body text once, at construction. A
 * null response gives status -1 and a null body.
 */
package com.ixnevia.automation.utils.core.http;

import io.restassured.response.Response;

public class IxneViaHttpResponse {

    private Response response;
    private int statusCode;
    private String responseBody;

    public IxneViaHttpResponse(Response response) {
        this.response = response;

        if (response != null) {
            this.statusCode = response.getStatusCode();
            this.responseBody = response.getBody().asString();
        } else {
            this.statusCode = -1;
            this.responseBody = null;
        }
    }

    public Response getResponse() {
        return this.response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Deserialises from the wrapped response on every call, so it needs a non-null response.
     */
    public <T> T getResponseBody(Class<T> clazz) {
        return response.body().as(clazz);
    }

    public String getResponseBody() {
        return responseBody;
    }
}
