/*
 * Replacement for the platform's android.net.http.AndroidHttpClient (Apache HTTP client of Android 2.2 to 5.1,
 * no longer in the platform the build compiles against, and served by no registry): the members the Cloud
 * Print task calls, carried out by Apache httpclient 4.5 with the given user agent.
 */
package android.net.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient {
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent).build());
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        try {
            delegate.close();
        } catch (IOException e) {
            // closing releases the connections only
        }
    }
}
