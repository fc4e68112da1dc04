package com.fenvevo.receipts.core;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.network.Configuration;

import okhttp3.OkHttpClient;
import unnamed.TokenProvider;

/**
 * Stand-in for the card-reader SDK's receipts library entry point (not in the tree): its builder
 * gives the receipts service, which keeps what it was built with (no receipts server behind it).
 */
public final class ReceiptsAPI implements ReceiptsService {
    public final Configuration configuration;
    public final DeviceInformation deviceInformation;
    public final OkHttpClient okHttpClient;
    public final TokenProvider tokenProvider;

    ReceiptsAPI(Configuration configuration, DeviceInformation deviceInformation, OkHttpClient okHttpClient, TokenProvider tokenProvider) {
        this.configuration = configuration;
        this.deviceInformation = deviceInformation;
        this.okHttpClient = okHttpClient;
        this.tokenProvider = tokenProvider;
    }

    public static final class Builder {
        private final Configuration configuration;
        private final DeviceInformation deviceInformation;
        private final OkHttpClient okHttpClient;
        private final TokenProvider tokenProvider;

        /** The token provider is null when the service signs its calls with the configuration's token. */
        public Builder(Configuration configuration, DeviceInformation deviceInformation, OkHttpClient okHttpClient, TokenProvider tokenProvider) {
            this.configuration = configuration;
            this.deviceInformation = deviceInformation;
            this.okHttpClient = okHttpClient;
            this.tokenProvider = tokenProvider;
        }

        public ReceiptsService build() {
            return new ReceiptsAPI(configuration, deviceInformation, okHttpClient, tokenProvider);
        }
    }
}
