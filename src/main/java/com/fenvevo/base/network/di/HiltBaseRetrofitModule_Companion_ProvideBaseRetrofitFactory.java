package com.fenvevo.base.network.di;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.ApiClient;
import unnamed.CommonUtils2;
import unnamed.HttpClient;
import unnamed.Provider2;

/**
 * Builds the API client from the HTTP client and environment handler providers, resolved fresh on
 * each get().
 */
public final class HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory implements Provider2 {
  private final Provider2 okHttpClientProvider;

  private final Provider2 environmentHandlerProvider;

  public HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(
      Provider2 okHttpClientProvider, Provider2 environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public ApiClient get() {
    return provideBaseRetrofit((HttpClient) okHttpClientProvider.get(),
        (EnvironmentHandler) environmentHandlerProvider.get());
  }

  public static HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory create(
      Provider2 okHttpClientProvider, Provider2 environmentHandlerProvider) {
    return new HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(okHttpClientProvider, environmentHandlerProvider);
  }

  public static ApiClient provideBaseRetrofit(HttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    // A null result from the module fails the null check below instead of being returned.
    ApiClient retrofit = HiltBaseRetrofitModule.Companion.provideBaseRetrofit(okHttpClient, environmentHandler);
    CommonUtils2.checkProvidesNotNull(retrofit);
    return retrofit;
  }
}
