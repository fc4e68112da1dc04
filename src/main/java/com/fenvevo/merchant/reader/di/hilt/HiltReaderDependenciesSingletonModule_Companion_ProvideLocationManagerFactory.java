/*
 * Produces a LocationManager by handing a Context, a LocationServicesHealthTracker and a
 * ConfigProvider to the companion of HiltReaderDependenciesSingletonModule. The constructor
 * captures the Providers, and get() reads them only when it runs, in argument order. A failing
 * Provider therefore surfaces at get() rather than at construction, and create() returns a fresh
 * factory each time.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory implements Factory {
  private final Provider contextProvider;

  private final Provider locationServicesHealthTrackerProvider;

  /**
   * This field holds a Provider, and get() casts its value to ConfigProvider. It is not itself the
   * ConfigProvider.
   */
  private final Provider configProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(
      Provider contextProvider,
      Provider locationServicesHealthTrackerProvider,
      Provider configProvider) {
    this.contextProvider = contextProvider;
    this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager((Context) contextProvider.get(), (LocationServicesHealthTracker) locationServicesHealthTrackerProvider.get(), (ConfigProvider) configProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory create(
      Provider contextProvider,
      Provider locationServicesHealthTrackerProvider,
      Provider configProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(contextProvider, locationServicesHealthTrackerProvider, configProvider);
  }

  /**
   * A null LocationManager from the companion is rejected with NullPointerException.
   */
  public static LocationManager provideLocationManager(Context context,
      LocationServicesHealthTracker locationServicesHealthTracker, ConfigProvider configProvider) {
    LocationManager manager = HiltReaderDependenciesSingletonModule.Companion.provideLocationManager(context, locationServicesHealthTracker, configProvider);
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
