/*
 * Exposes the ObservabilityProvider made by HiltIdentityLibObservabilityModule.Companion as an
 * injection Provider. The factory holds no state, so create always returns the one instance kept
 * in InstanceHolder. Every get delegates to the static provideIdentityObservabilityProvider, which
 * asks the companion for a provider.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory implements Provider<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideIdentityObservabilityProvider();
  }

  public static HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideIdentityObservabilityProvider() {
    ObservabilityProvider provider = HiltIdentityLibObservabilityModule.Companion.provideIdentityObservabilityProvider();
    // Throws if the companion returns null, so callers of this method never receive null.
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }

  public static final class InstanceHolder {
    private static final HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory INSTANCE = new HiltIdentityLibObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory();

    private InstanceHolder() {
    }
  }
}
