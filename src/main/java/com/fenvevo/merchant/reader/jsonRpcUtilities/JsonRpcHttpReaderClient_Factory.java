/*
 * Dagger factory for JsonRpcHttpReaderClient that holds one provider for each constructor
 * dependency. create and the constructor only store the providers, and nothing is resolved until
 * get runs. get then resolves all six providers and builds a new client through newInstance on
 * every call.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class JsonRpcHttpReaderClient_Factory implements Factory {
    private final Provider analyticsTrackerProvider;
    private final Provider deviceInformationProvider;
    private final Provider environmentHandlerProvider;
    private final Provider httpClientProvider;
    private final Provider jsonRpcLoggerProvider;
    private final Provider observabilityAdapterProvider;

    /**
     * Callers must pass the providers in this order: analytics, observability adapter, JSON-RPC
     * logger, OkHttpClient, device information, then environment handler. The fields are declared
     * alphabetically, so this order is recorded only in these assignments.
     */
    public JsonRpcHttpReaderClient_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.analyticsTrackerProvider = provider;
        this.observabilityAdapterProvider = provider2;
        this.jsonRpcLoggerProvider = provider3;
        this.httpClientProvider = provider4;
        this.deviceInformationProvider = provider5;
        this.environmentHandlerProvider = provider6;
    }

    public static JsonRpcHttpReaderClient_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new JsonRpcHttpReaderClient_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static JsonRpcHttpReaderClient newInstance(Analytics analytics, ReaderObservabilityAdapterApi readerObservabilityAdapterApi, JsonRpcLogger jsonRpcLogger, OkHttpClient httpClient, DeviceInformation deviceInformation, EnvironmentHandler environmentHandler) {
        return new JsonRpcHttpReaderClient(analytics, readerObservabilityAdapterApi, jsonRpcLogger, httpClient, deviceInformation, environmentHandler);
    }

    @Override // javax.inject.Provider
    public JsonRpcHttpReaderClient get() {
        // Each provider's get result is cast to the expected type, so a provider that returns the
        // wrong type fails here with a ClassCastException.
        return newInstance((Analytics) this.analyticsTrackerProvider.get(), (ReaderObservabilityAdapterApi) this.observabilityAdapterProvider.get(), (JsonRpcLogger) this.jsonRpcLoggerProvider.get(), (OkHttpClient) this.httpClientProvider.get(), (DeviceInformation) this.deviceInformationProvider.get(), (EnvironmentHandler) this.environmentHandlerProvider.get());
    }
}
