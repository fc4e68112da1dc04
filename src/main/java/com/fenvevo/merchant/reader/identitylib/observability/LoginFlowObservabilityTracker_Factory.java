/*
 * Supplies LoginFlowObservabilityTracker objects to an injection graph by combining an
 * ObservabilityProvider with a LoginTracer. Each get resolves both providers, observability first,
 * and passes them to newInstance, which constructs a new tracker. create and the constructor
 * merely keep the providers for later.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class LoginFlowObservabilityTracker_Factory implements Provider<LoginFlowObservabilityTracker> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  /**
   * The LoginTracer comes from its own provider, so the tracker receives whatever implementation
   * the graph binds to that type.
   */
  private final Provider<LoginTracer> loginTracerProvider;

  public LoginFlowObservabilityTracker_Factory(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LoginTracer> loginTracerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.loginTracerProvider = loginTracerProvider;
  }

  @Override
  public LoginFlowObservabilityTracker get() {
    return newInstance(observabilityProvider.get(), loginTracerProvider.get());
  }

  public static LoginFlowObservabilityTracker_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<LoginTracer> loginTracerProvider) {
    return new LoginFlowObservabilityTracker_Factory(observabilityProvider, loginTracerProvider);
  }

  public static LoginFlowObservabilityTracker newInstance(
      ObservabilityProvider observabilityProvider, LoginTracer loginTracer) {
    return new LoginFlowObservabilityTracker(observabilityProvider, loginTracer);
  }
}
