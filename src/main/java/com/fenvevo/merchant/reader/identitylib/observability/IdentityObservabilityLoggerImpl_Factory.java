/*
 * Builds IdentityObservabilityLoggerImpl objects for an injection graph from an
 * ObservabilityProvider and a LocaleUtils. get resolves the observability provider before the
 * locale utilities and passes both to newInstance, which calls the constructor, so each call makes
 * a new logger. create only stores the two providers, and resolution waits until get runs.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.base.common.util.LocaleUtils;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class IdentityObservabilityLoggerImpl_Factory implements Provider<IdentityObservabilityLoggerImpl> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<LocaleUtils> localeUtilsProvider;

  public IdentityObservabilityLoggerImpl_Factory(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LocaleUtils> localeUtilsProvider) {
    this.observabilityProvider = observabilityProvider;
    this.localeUtilsProvider = localeUtilsProvider;
  }

  @Override
  public IdentityObservabilityLoggerImpl get() {
    return newInstance(observabilityProvider.get(), localeUtilsProvider.get());
  }

  public static IdentityObservabilityLoggerImpl_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LocaleUtils> localeUtilsProvider) {
    return new IdentityObservabilityLoggerImpl_Factory(observabilityProvider, localeUtilsProvider);
  }

  /**
   * Usable directly when both dependencies are already at hand, bypassing the providers.
   */
  public static IdentityObservabilityLoggerImpl newInstance(
      ObservabilityProvider observabilityProvider, LocaleUtils localeUtils) {
    return new IdentityObservabilityLoggerImpl(observabilityProvider, localeUtils);
  }
}
