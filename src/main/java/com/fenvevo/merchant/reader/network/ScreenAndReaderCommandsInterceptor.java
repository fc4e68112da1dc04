package com.fenvevo.merchant.reader.network;

import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the card-reader SDK's interceptor that reports the server-driven screens and reader
 * commands of hardware-backend replies to its observability adapter (the class is not in the
 * tree): it passes every call through unchanged.
 */
public class ScreenAndReaderCommandsInterceptor implements Interceptor {
    private final ReaderObservabilityAdapterApi observabilityAdapter;
    private final String hardwareUrl;

    public ScreenAndReaderCommandsInterceptor(ReaderObservabilityAdapterApi observabilityAdapter, String hardwareUrl) {
        this.observabilityAdapter = observabilityAdapter;
        this.hardwareUrl = hardwareUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
