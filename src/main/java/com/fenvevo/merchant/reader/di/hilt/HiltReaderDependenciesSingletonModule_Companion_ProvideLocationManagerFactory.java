package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;

import unnamed.CommonUtils2;
import unnamed.Provider2;

/**
 * Factory for the location manager, built from a context, the location services health tracker and
 * a config provider.
 */
public final class HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory implements Provider2 {
  private final Provider2 contextProvider;

  private final Provider2 locationServicesHealthTrackerProvider;

  private final Provider2 configProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(
      Provider2 contextProvider,
      Provider2 locationServicesHealthTrackerProvider,
      Provider2 configProvider) {
    this.contextProvider = contextProvider;
    this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LocationManager get() {
    // The three dependencies are resolved in constructor order on every call, and each cast must
    // match the type its provider yields.
    return provideLocationManager((Context) contextProvider.get(), (LocationServicesHealthTracker) locationServicesHealthTrackerProvider.get(), (ConfigProvider) configProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory create(
      Provider2 contextProvider,
      Provider2 locationServicesHealthTrackerProvider,
      Provider2 configProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(contextProvider, locationServicesHealthTrackerProvider, configProvider);
  }

  /**
   * Static form with the same non-null check, for callers that resolve the dependencies
   * themselves.
   */
  public static LocationManager provideLocationManager(Context context,
      LocationServicesHealthTracker locationServicesHealthTracker, ConfigProvider configProvider) {
    LocationManager manager = HiltReaderDependenciesSingletonModule.Companion.provideLocationManager(context, locationServicesHealthTracker, configProvider);
    // A null manager is rejected here instead of surfacing later at a use site.
    CommonUtils2.checkProvidesNotNull(manager);
    return manager;
  }
}
