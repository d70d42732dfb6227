/*
 * Reports the pass or fail outcome of an automation session to the BrowserStack REST API. One
 * lazily created instance holds a base URL with the account username and access key embedded as
 * user info. setSessionStatus appends the session path to that URL and sends a form-encoded PUT.
 */
package com.ixnevia.automation.utils.core.utils;

import com.ixnevia.automation.utils.core.framework.provider.impl.BrowserStackAccess;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

public class BrowserStackApi {

    // bsApi is the base url for calling the details API of BrowserStack
    private String bsApi = String.format("https://%s:%s@api.browserstack.com/automate/",
            BrowserStackAccess.getInstance().getUsername(),
            BrowserStackAccess.getInstance().getAccessKey());

    private BrowserStackApi() {
    }

    /**
     * The holder class is initialised, and the instance built, on the first getInstance call, so
     * the credentials are read from BrowserStackAccess at that moment and never again.
     */
    private static class LazyHolder {
        static final BrowserStackApi INSTANCE = new BrowserStackApi();
    }

    public static BrowserStackApi getInstance() { return LazyHolder.INSTANCE; }

    public void setSessionStatus(String sessionToMark, boolean hasPassed) {
        URI uri;
        try {
            uri = new URI(bsApi + "sessions/" + sessionToMark + ".json");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to format the session API endpoint!");
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // A passed session sends only a status. A failed one adds a fixed reason that points at
        // the build report.
        if (hasPassed) {
            nameValuePairs.add(new BasicNameValuePair("status", "passed"));
        }
        else{
            nameValuePairs.add(new BasicNameValuePair("status", "failed"));
            nameValuePairs.add(new BasicNameValuePair("reason", "please see build report for detail"));
        }

        HttpPut putRequest = new HttpPut(uri);
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            putRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The response is closed without being read. Only an IOException, from encoding or
            // sending, becomes a RuntimeException.
            httpClient.execute(putRequest).close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to update using the BrowserStack API!");
        }
    }
}
