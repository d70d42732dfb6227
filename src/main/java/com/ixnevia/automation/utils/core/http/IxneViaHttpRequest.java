/*
 * Holds the parts of one HTTP call, which are the endpoint, headers, request params and body, and
 * assembles them through a chained Builder that writes straight into a single private instance.
 * Both maps start empty, so their getters never return null, while endpoint and body stay null
 * until set.
 */
package com.ixnevia.automation.utils.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * What one IxneViaHttpClient call sends: the endpoint below the base uri, the headers, the request
 * params and an optional body. Instances are made only through Builder.
 */
public class IxneViaHttpRequest {

    private String endpoint;
    private Map<String, Object> headers = new HashMap<>();
    private Map<String, Object> requestParams = new HashMap<>();
    private Object body;

    private IxneViaHttpRequest() {
    }

    public String getEndpoint() {
        return endpoint;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public Object getBody() {
        return body;
    }

    public static class Builder {

        /**
         * buildRequest returns this same object rather than a copy, so with calls made after
         * building still change the request already handed out.
         */
        private final IxneViaHttpRequest request = new IxneViaHttpRequest();

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder withEndpoint(String endpoint) {
            request.endpoint = endpoint;
            return this;
        }

        /**
         * The headers are copied, so later changes to the caller's map are not sent.
         */
        public Builder withHeaders(Map<String, ?> headers) {
            // putAll merges into any headers already added, and a key given again overrides the
            // earlier value.
            request.headers.putAll(headers);
            return this;
        }

        public Builder withRequestParam(String name, Object value) {
            // A second value under the same name replaces the first, so each name carries only one
            // value.
            request.requestParams.put(name, value);
            return this;
        }

        public Builder withBody(Object body) {
            request.body = body;
            return this;
        }

        public IxneViaHttpRequest buildRequest() {
            return request;
        }
    }
}
