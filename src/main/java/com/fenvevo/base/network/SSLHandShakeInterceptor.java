/*
 * OkHttp interceptor that passes each request down the chain unchanged. It returns the response as
 * it is, after reading the TLS version from the response's handshake when there is one.
 */
package com.fenvevo.base.network;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Handshake;

public class SSLHandShakeInterceptor implements Interceptor {

    /**
     * Reads the TLS version of the response's handshake; nothing is logged.
     */
    private void printTlsAndCipherSuiteInfo(Response response) {

        // Responses that came over plain HTTP have no handshake, so the null check skips them.
        if (response != null && response.handshake() != null) {

            Handshake handshake = response.handshake();

            Objects.toString(handshake.tlsVersion());
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // proceed hands the request to the next interceptor or to the network. Any IOException it
        // throws reaches the caller without being caught.
        Response response = chain.proceed(request);

        printTlsAndCipherSuiteInfo(response);

        return response;
    }
}
