package com.fenvevo.merchant.reader.paymentinitiation;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.HttpClient;
import unnamed.Provider2;

/**
 * Holds providers rather than values, so the HTTP client and environment handler are resolved only
 * when get() runs.
 */
public final class CancelConsentUnauthenticatedUseCase_Factory implements Provider2 {
  private final Provider2 okHttpClientProvider;

  private final Provider2 environmentHandlerProvider;

  public CancelConsentUnauthenticatedUseCase_Factory(Provider2 okHttpClientProvider,
      Provider2 environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  public static CancelConsentUnauthenticatedUseCase_Factory create(
      Provider2 okHttpClientProvider,
      Provider2 environmentHandlerProvider) {
    return new CancelConsentUnauthenticatedUseCase_Factory(okHttpClientProvider, environmentHandlerProvider);
  }

  public static CancelConsentUnauthenticatedUseCase newInstance(HttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    return new CancelConsentUnauthenticatedUseCase(okHttpClient, environmentHandler);
  }

  /**
   * Each call asks both providers again and builds a new use case. A provider returning the wrong
   * type fails here with ClassCastException.
   */
  @Override
  public CancelConsentUnauthenticatedUseCase get() {
    return newInstance((HttpClient) okHttpClientProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
  }
}
