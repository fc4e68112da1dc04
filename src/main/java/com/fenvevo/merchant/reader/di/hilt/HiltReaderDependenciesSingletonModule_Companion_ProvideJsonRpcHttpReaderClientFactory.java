/*
 * Assembles a JsonRpcReaderClient from six collaborators: Analytics, a
 * ReaderObservabilityAdapterApi, a JsonRpcLogger, an OkHttpClient, DeviceInformation and an
 * EnvironmentHandler. The constructor only stores the six Provider handles, and nothing is
 * resolved until get() runs. get() reads each Provider in that same order, casts the raw results
 * and hands them to the static provideJsonRpcHttpReaderClient. That method forwards to the
 * companion of HiltReaderDependenciesSingletonModule and refuses a null client, and create() makes
 * a new factory on every call.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory implements Factory {
  /**
   * These are raw Provider fields, so their values get a type only through the casts in get(). A
   * Provider bound to the wrong type fails at that cast with ClassCastException.
   */
  private final Provider analyticsProvider;

  private final Provider observabilityAdapterProvider;

  private final Provider jsonRpcLoggerProvider;

  private final Provider httpclientProvider;

  private final Provider deviceInformationProvider;

  private final Provider environmentHandlerProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(
      Provider analyticsProvider,
      Provider observabilityAdapterProvider,
      Provider jsonRpcLoggerProvider, Provider httpclientProvider,
      Provider deviceInformationProvider,
      Provider environmentHandlerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
    this.httpclientProvider = httpclientProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  /**
   * Each call resolves all six Providers again and calls the companion again. Whether the same
   * client comes back depends on those Providers and the companion, not on this factory.
   */
  @Override
  public JsonRpcReaderClient get() {
    return provideJsonRpcHttpReaderClient((Analytics) analyticsProvider.get(), (ReaderObservabilityAdapterApi) observabilityAdapterProvider.get(), (JsonRpcLogger) jsonRpcLoggerProvider.get(), (OkHttpClient) httpclientProvider.get(), (DeviceInformation) deviceInformationProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory create(
      Provider analyticsProvider,
      Provider observabilityAdapterProvider,
      Provider jsonRpcLoggerProvider, Provider httpclientProvider,
      Provider deviceInformationProvider,
      Provider environmentHandlerProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(analyticsProvider, observabilityAdapterProvider, jsonRpcLoggerProvider, httpclientProvider, deviceInformationProvider, environmentHandlerProvider);
  }

  /**
   * This static entry point skips the Provider lookups. A null from the companion ends in
   * NullPointerException.
   */
  public static JsonRpcReaderClient provideJsonRpcHttpReaderClient(Analytics analytics,
      ReaderObservabilityAdapterApi observabilityAdapter, JsonRpcLogger jsonRpcLogger,
      OkHttpClient httpclient, DeviceInformation deviceInformation,
      EnvironmentHandler environmentHandler) {
    JsonRpcReaderClient client = HiltReaderDependenciesSingletonModule.Companion.provideJsonRpcHttpReaderClient(analytics, observabilityAdapter, jsonRpcLogger, httpclient, deviceInformation, environmentHandler);
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
