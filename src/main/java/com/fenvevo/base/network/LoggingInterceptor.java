package com.fenvevo.base.network;

import com.fenvevo.android.logging.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP log of testing builds: every request and response, bodies included, goes to the SDK's log.
 */
public final class LoggingInterceptor {

    public static void addToBuilder(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(Log::d);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
    }
}
