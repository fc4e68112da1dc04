/*
 * Dagger factory that builds an OkHttpClient from three providers. get() reads a BypassSSLHelper,
 * an OtelOkhttpFactory and a ConfigProvider, casts each one and hands them to
 * HiltBaseNetworkModule.Companion.provideOkHttpClient. create() makes a new factory on each call.
 * The static provideOkHttpClient lets a caller that already holds the three objects skip the
 * providers.
 */
package com.fenvevo.base.network.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory implements Factory {
  /**
   * These are raw Provider fields, and get() casts their values. A provider that yields a
   * different type fails with ClassCastException there.
   */
  private final Provider bypassSSLHelperProvider;

  private final Provider otelOkhttpFactoryProvider;

  private final Provider configProvider;

  public HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(
      Provider bypassSSLHelperProvider, Provider otelOkhttpFactoryProvider,
      Provider configProvider) {
    this.bypassSSLHelperProvider = bypassSSLHelperProvider;
    this.otelOkhttpFactoryProvider = otelOkhttpFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call reads all three providers and calls the module again, because this class keeps no
    // client between calls.
    return provideOkHttpClient((BypassSSLHelper) bypassSSLHelperProvider.get(),
        (OtelOkhttpFactory) otelOkhttpFactoryProvider.get(), (ConfigProvider) configProvider.get());
  }

  public static HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory create(
      Provider bypassSSLHelperProvider, Provider otelOkhttpFactoryProvider,
      Provider configProvider) {
    return new HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(bypassSSLHelperProvider, otelOkhttpFactoryProvider, configProvider);
  }

  public static OkHttpClient provideOkHttpClient(BypassSSLHelper bypassSSLHelper,
      OtelOkhttpFactory otelOkhttpFactory, ConfigProvider configProvider) {
    OkHttpClient okHttpClient = HiltBaseNetworkModule.Companion.provideOkHttpClient(bypassSSLHelper, otelOkhttpFactory, configProvider);
    // A null client from the module throws here, so it never reaches an injection site.
    Preconditions.checkNotNullFromProvides(okHttpClient);
    return okHttpClient;
  }
}
