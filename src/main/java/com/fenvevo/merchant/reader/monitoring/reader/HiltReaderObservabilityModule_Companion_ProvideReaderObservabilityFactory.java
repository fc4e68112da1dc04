/*
 * Exposes the ObservabilityProvider returned by the companion of HiltReaderObservabilityModule as
 * a Dagger factory that takes no inputs. Both get() and the static provideReaderObservability call
 * the module method and null-check its result before returning it, and create() hands out the one
 * lazily created factory from InstanceHolder.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory implements Factory {
  @Override
  public ObservabilityProvider get() {
    return provideReaderObservability();
  }

  public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityProvider provideReaderObservability() {
    ObservabilityProvider provider = HiltReaderObservabilityModule.Companion.provideReaderObservability();
    // Throws NullPointerException if the module method returns null, so no dependent ever receives
    // a null provider.
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }

  public static final class InstanceHolder {
    private static final HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory INSTANCE = new HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory();

    private InstanceHolder() {}

    public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory getInstance() {
      return INSTANCE;
    }
  }
}
