/*
 * Builds CancelConsentUnauthenticatedUseCase objects for Dagger from a provider of OkHttpClient
 * and a provider of EnvironmentHandler. Both providers are stored at construction and resolved
 * only when get() runs, so each get() makes a new use case.
 */
package com.fenvevo.merchant.reader.paymentinitiation;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CancelConsentUnauthenticatedUseCase_Factory implements Factory {
  private final Provider okHttpClientProvider;

  private final Provider environmentHandlerProvider;

  public CancelConsentUnauthenticatedUseCase_Factory(Provider okHttpClientProvider,
      Provider environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  public static CancelConsentUnauthenticatedUseCase_Factory create(
      Provider okHttpClientProvider,
      Provider environmentHandlerProvider) {
    return new CancelConsentUnauthenticatedUseCase_Factory(okHttpClientProvider, environmentHandlerProvider);
  }

  public static CancelConsentUnauthenticatedUseCase newInstance(OkHttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    return new CancelConsentUnauthenticatedUseCase(okHttpClient, environmentHandler);
  }

  @Override
  public CancelConsentUnauthenticatedUseCase get() {
    // The providers are raw, so a swapped or mistyped provider still compiles and only fails here,
    // at the cast, as a ClassCastException.
    return newInstance((OkHttpClient) okHttpClientProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
  }
}
