package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import unnamed.HttpClient;
import unnamed.Provider2;

/**
 * Provider that builds a new JsonRpcHttpReaderClient on each get(), pulling every dependency from
 * its provider at that time.
 */
public final class JsonRpcHttpReaderClient_Factory implements Provider2 {
    private final Provider2 analyticsTrackerProvider;
    private final Provider2 deviceInformationProvider;
    private final Provider2 environmentHandlerProvider;
    private final Provider2 httpClientProvider;
    private final Provider2 jsonRpcLoggerProvider;
    private final Provider2 observabilityAdapterProvider;

    /**
     * Argument order must match the client's constructor: analytics, observability adapter,
     * logger, HTTP client, device information, environment handler.
     */
    public JsonRpcHttpReaderClient_Factory(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6) {
        this.analyticsTrackerProvider = provider;
        this.observabilityAdapterProvider = provider2;
        this.jsonRpcLoggerProvider = provider3;
        this.httpClientProvider = provider4;
        this.deviceInformationProvider = provider5;
        this.environmentHandlerProvider = provider6;
    }

    public static JsonRpcHttpReaderClient_Factory create(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6) {
        return new JsonRpcHttpReaderClient_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static JsonRpcHttpReaderClient newInstance(Analytics analytics, ReaderObservabilityAdapterApi readerObservabilityAdapterApi, JsonRpcLogger jsonRpcLogger, HttpClient httpClient, DeviceInformation deviceInformation, EnvironmentHandler environmentHandler) {
        return new JsonRpcHttpReaderClient(analytics, readerObservabilityAdapterApi, jsonRpcLogger, httpClient, deviceInformation, environmentHandler);
    }

    @Override // unnamed.Provider2
    public JsonRpcHttpReaderClient get() {
        // Casts are unchecked; a provider yielding the wrong type fails here with
        // ClassCastException.
        return newInstance((Analytics) this.analyticsTrackerProvider.get(), (ReaderObservabilityAdapterApi) this.observabilityAdapterProvider.get(), (JsonRpcLogger) this.jsonRpcLoggerProvider.get(), (HttpClient) this.httpClientProvider.get(), (DeviceInformation) this.deviceInformationProvider.get(), (EnvironmentHandler) this.environmentHandlerProvider.get());
    }
}
