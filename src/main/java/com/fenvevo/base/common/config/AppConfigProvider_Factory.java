/*
 * Dagger factory that builds an AppConfigProvider from a BuildConfiguration. create() only stores
 * the injected provider, get() asks it for the configuration on each call, and newInstance can
 * also be called directly with a configuration the caller already holds.
 */
package com.fenvevo.base.common.config;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppConfigProvider_Factory implements Factory {
  private final Provider buildConfigurationProvider;

  public AppConfigProvider_Factory(Provider buildConfigurationProvider) {
    this.buildConfigurationProvider = buildConfigurationProvider;
  }

  @Override
  public AppConfigProvider get() {
    // The raw Provider yields Object; anything other than a BuildConfiguration makes this cast
    // throw ClassCastException.
    return newInstance((BuildConfiguration) buildConfigurationProvider.get());
  }

  public static AppConfigProvider_Factory create(
      Provider buildConfigurationProvider) {
    return new AppConfigProvider_Factory(buildConfigurationProvider);
  }

  public static AppConfigProvider newInstance(BuildConfiguration buildConfiguration) {
    return new AppConfigProvider(buildConfiguration);
  }
}
