/*
 * Dagger factory that builds the ApiClient. get() reads an OkHttpClient and an EnvironmentHandler
 * from its providers and passes them to HiltBaseRetrofitModule.Companion.provideBaseRetrofit.
 * create() builds a new factory on each call.
 */
package com.fenvevo.base.network.di;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.ApiClient;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory implements Factory {
  /**
   * Raw provider, cast to OkHttpClient in get(). A value of any other type fails with
   * ClassCastException there.
   */
  private final Provider okHttpClientProvider;

  private final Provider environmentHandlerProvider;

  public HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(
      Provider okHttpClientProvider, Provider environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public ApiClient get() {
    // Both providers are read on every call, and no ApiClient is kept in this class.
    return provideBaseRetrofit((OkHttpClient) okHttpClientProvider.get(),
        (EnvironmentHandler) environmentHandlerProvider.get());
  }

  public static HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory create(
      Provider okHttpClientProvider, Provider environmentHandlerProvider) {
    return new HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(okHttpClientProvider, environmentHandlerProvider);
  }

  public static ApiClient provideBaseRetrofit(OkHttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    ApiClient retrofit = HiltBaseRetrofitModule.Companion.provideBaseRetrofit(okHttpClient, environmentHandler);
    // A null ApiClient from the module throws here.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
