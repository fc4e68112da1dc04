/*
 * Supplies AppAuthObservabilityLoggingContract objects to an injection graph. get resolves the
 * single ObservabilityProvider provider and hands the result to newInstance, which constructs a
 * new contract on each call. create wraps a provider, and newInstance also serves callers that
 * already hold an ObservabilityProvider.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class AppAuthObservabilityLoggingContract_Factory implements Provider<AppAuthObservabilityLoggingContract> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  public AppAuthObservabilityLoggingContract_Factory(Provider<ObservabilityProvider> observabilityProvider) {
    this.observabilityProvider = observabilityProvider;
  }

  @Override
  public AppAuthObservabilityLoggingContract get() {
    return newInstance(observabilityProvider.get());
  }

  public static AppAuthObservabilityLoggingContract_Factory create(
      Provider<ObservabilityProvider> observabilityProvider) {
    return new AppAuthObservabilityLoggingContract_Factory(observabilityProvider);
  }

  public static AppAuthObservabilityLoggingContract newInstance(
      ObservabilityProvider observabilityProvider) {
    return new AppAuthObservabilityLoggingContract(observabilityProvider);
  }
}
