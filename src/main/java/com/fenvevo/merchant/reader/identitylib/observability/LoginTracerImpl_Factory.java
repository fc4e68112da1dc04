/*
 * Builds LoginTracerImpl objects for an injection graph from an ObservabilityProvider and a
 * NetworkTracingSpanController. get resolves both stored providers, observability first, and
 * passes them to newInstance, which runs the constructor and returns a new tracer on each call.
 * create and the constructor keep the providers without resolving them, so nothing is built until
 * get runs.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import javax.inject.Provider;

public final class LoginTracerImpl_Factory implements Provider<LoginTracerImpl> {
  private final Provider<ObservabilityProvider> observabilityProvider;

  private final Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider;

  public LoginTracerImpl_Factory(Provider<ObservabilityProvider> observabilityProvider,
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider) {
    this.observabilityProvider = observabilityProvider;
    this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
  }

  @Override
  public LoginTracerImpl get() {
    return newInstance(observabilityProvider.get(), networkTracingSpanControllerProvider.get());
  }

  public static LoginTracerImpl_Factory create(
      Provider<ObservabilityProvider> observabilityProvider,
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider) {
    return new LoginTracerImpl_Factory(observabilityProvider, networkTracingSpanControllerProvider);
  }

  /**
   * Static, so a caller holding both dependencies can construct the tracer without providers.
   */
  public static LoginTracerImpl newInstance(ObservabilityProvider observabilityProvider,
      NetworkTracingSpanController networkTracingSpanController) {
    return new LoginTracerImpl(observabilityProvider, networkTracingSpanController);
  }
}
