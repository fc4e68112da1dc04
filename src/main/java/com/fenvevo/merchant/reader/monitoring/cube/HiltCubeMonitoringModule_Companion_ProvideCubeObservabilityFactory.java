/*
 * Exposes the ObservabilityProvider returned by the companion of HiltCubeMonitoringModule as a
 * Dagger factory with no inputs. Both get() and the static provideCubeObservability route to that
 * module method, and the result is null-checked before it is returned, while the factory itself is
 * a lazily created singleton held in InstanceHolder.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory implements Factory {
  @Override
  public ObservabilityProvider get() {
    return provideCubeObservability();
  }

  public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityProvider provideCubeObservability() {
    ObservabilityProvider provider = HiltCubeMonitoringModule.Companion.provideCubeObservability();
    // A null from the module method throws NullPointerException here instead of flowing into
    // dependents.
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }

  public static final class InstanceHolder {
    private static final HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory INSTANCE = new HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory();

    private InstanceHolder() {}

    public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory getInstance() {
      return INSTANCE;
    }
  }
}
