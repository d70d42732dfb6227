/*
 * Thin REST Assured wrapper bound to one base URI and one request log detail. Each verb method
 * passes the request and its HTTP method to clientRequest. That step asks specBuilder to turn the
 * request's endpoint, headers, parameters and optional body into a specification, sends it, and
 * wraps the extracted response. Instances come only from create.
 */
package com.ixnevia.automation.utils.core.http;

import io.restassured.RestAssured;
import io.restassured.builder.RequestSpecBuilder;
import io.restassured.config.RestAssuredConfig;
import io.restassured.config.SSLConfig;
import io.restassured.filter.log.LogDetail;
import io.restassured.http.Method;
import io.restassured.specification.RequestSpecification;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class IxneViaHttpClient {

    private String baseUri;
    private LogDetail logDetail;

    private IxneViaHttpClient(String baseUri, LogDetail logDetail) {
        this.baseUri = baseUri;
        this.logDetail = logDetail;
    }

    public static IxneViaHttpClient create(String baseUri, LogDetail logDetail) {
        return new IxneViaHttpClient(baseUri, logDetail);
    }

    public IxneViaHttpResponse get(IxneViaHttpRequest request) {
        return clientRequest.apply(request, Method.GET);
    }

    public IxneViaHttpResponse head(IxneViaHttpRequest request) {
        return clientRequest.apply(request, Method.HEAD);
    }

    public IxneViaHttpResponse post(IxneViaHttpRequest request) {
        return clientRequest.apply(request, Method.POST);
    }

    public IxneViaHttpResponse put(IxneViaHttpRequest request) {
        return clientRequest.apply(request, Method.PUT);
    }

    public IxneViaHttpResponse delete(IxneViaHttpRequest request) {
        return clientRequest.apply(request, Method.DELETE);
    }

    private Function<IxneViaHttpRequest, RequestSpecification> specBuilder = (ixneViaHttpRequest) -> {
        RequestSpecBuilder specBuilder = new RequestSpecBuilder();
        specBuilder.setBaseUri(StringUtils.appendIfMissingIgnoreCase(this.baseUri, "/") + ixneViaHttpRequest.getEndpoint());

        // Header values are cast to String, so each must be a String. Parameter values are passed
        // on as objects.
        ixneViaHttpRequest.getHeaders().keySet().forEach(t -> specBuilder.addHeader(t, (String) ixneViaHttpRequest.getHeaders().get(t)));
        ixneViaHttpRequest.getRequestParams().keySet().forEach(t -> specBuilder.addParam(t, ixneViaHttpRequest.getRequestParams().get(t)));

        // A null body leaves the specification without one, which suits GET, HEAD and DELETE
        // requests.
        if (ixneViaHttpRequest.getBody() != null) {
            specBuilder.setBody(ixneViaHttpRequest.getBody());
        }

        // Outgoing requests are logged at the detail level given to create.
        return specBuilder.log(this.logDetail).build();
    };

    private BiFunction<IxneViaHttpRequest, Method, IxneViaHttpResponse> clientRequest = (request, method) -> {
        // Certificates are not checked because of the relaxed HTTPS validation. The response is
        // logged only when REST Assured treats its status as an error, and it is returned whatever
        // its status code.
        return new IxneViaHttpResponse(
                RestAssured.with()
                        .spec(specBuilder.apply(request))
                        .config(RestAssuredConfig.config().sslConfig(SSLConfig.sslConfig().relaxedHTTPSValidation()))
                        .request(method)
                        .then()
                        .log().ifError()
                        .extract()
                        .response()
        );
    };

}
