package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.helpers.EndpointResolver;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the card-reader SDK's network helper (not in the tree): built by its Dagger
 * components on the endpoint resolver and the shared HTTP client.
 */
public class NetworkUtils {
    public final EndpointResolver endpointResolver;
    public final OkHttpClient okHttpClient;

    public NetworkUtils(EndpointResolver endpointResolver, OkHttpClient okHttpClient) {
        this.endpointResolver = endpointResolver;
        this.okHttpClient = okHttpClient;
    }
}
