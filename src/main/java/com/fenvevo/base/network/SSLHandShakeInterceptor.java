package com.fenvevo.base.network;

import java.util.Objects;

import okhttp3.Interceptor;

import unnamed.HttpChainImpl;
import okhttp3.Request;
import unnamed.HttpResponse;
import okhttp3.Handshake;

/**
 * Application interceptor that passes each request through unchanged and only inspects the
 * handshake of the returned response.
 */
public class SSLHandShakeInterceptor implements Interceptor {

    /**
     * Reads the TLS version of the response's handshake; nothing is logged.
     */
    private void printTlsAndCipherSuiteInfo(HttpResponse response) {

        // Plain HTTP responses carry no handshake, so both the response and its handshake may be
        // null here.
        if (response != null && response.handshake != null) {

            Handshake handshake = response.handshake;

            Objects.toString(handshake.tlsVersion);
        }
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {

        Request request = ((HttpChainImpl) chain).request;

        // The handshake exists only after the call has proceeded, so inspection must follow
        // proceed().
        HttpResponse response = ((HttpChainImpl) chain).proceed(request);

        printTlsAndCipherSuiteInfo(response);

        return response;
    }
}
