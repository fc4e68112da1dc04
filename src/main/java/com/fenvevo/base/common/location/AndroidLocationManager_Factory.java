/*
 * Dagger Factory that builds a new AndroidLocationManager on each get call, taking the platform
 * LocationManager and ConfigProvider from the two providers given to create or the constructor.
 */
package com.fenvevo.base.common.location;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AndroidLocationManager_Factory implements Factory {
  private final Provider locationManagerProvider;

  private final Provider configProvider;

  public AndroidLocationManager_Factory(Provider locationManagerProvider,
      Provider configProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.configProvider = configProvider;
  }

  public static AndroidLocationManager_Factory create(Provider locationManagerProvider,
      Provider configProvider) {
    return new AndroidLocationManager_Factory(locationManagerProvider, configProvider);
  }

  public static AndroidLocationManager newInstance(android.location.LocationManager locationManager,
      ConfigProvider configProvider) {
    return new AndroidLocationManager(locationManager, configProvider);
  }

  @Override
  public AndroidLocationManager get() {
    // The untyped Provider values are cast to the constructor's parameter types; a provider
    // supplying another type fails here with ClassCastException.
    return newInstance((android.location.LocationManager) locationManagerProvider.get(), (ConfigProvider) configProvider.get());
  }
}
