/*
 * Supplies a BuildConfiguration from the companion of DaggerSDKSingletonModule and needs no
 * inputs. Both get() and the static provideBuildConfiguration end in that companion call. create()
 * hands out one shared factory held by InstanceHolder.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import com.fenvevo.base.common.config.BuildConfiguration;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory implements Factory {
  @Override
  public BuildConfiguration get() {
    return provideBuildConfiguration();
  }

  public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * If the companion returns null, checkNotNullFromProvides throws NullPointerException, so
   * callers never receive null from this method.
   */
  public static BuildConfiguration provideBuildConfiguration() {
    BuildConfiguration configuration = DaggerSDKSingletonModule.Companion.provideBuildConfiguration();
    Preconditions.checkNotNullFromProvides(configuration);
    return configuration;
  }

  public static final class InstanceHolder {
    private static final DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory INSTANCE = new DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory();

    private InstanceHolder() {
    }

    public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory getInstance() {
      return INSTANCE;
    }
  }
}
