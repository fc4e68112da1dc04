package com.fenvevo.base.common.config;

import unnamed.Provider2;

public final class AppConfigProvider_Factory implements Provider2 {
  private final Provider2 buildConfigurationProvider;

  public AppConfigProvider_Factory(Provider2 buildConfigurationProvider) {
    this.buildConfigurationProvider = buildConfigurationProvider;
  }

  @Override
  public AppConfigProvider get() {
    // The cast fails at runtime if the provider yields anything other than a BuildConfiguration.
    return newInstance((BuildConfiguration) buildConfigurationProvider.get());
  }

  public static AppConfigProvider_Factory create(
      Provider2 buildConfigurationProvider) {
    return new AppConfigProvider_Factory(buildConfigurationProvider);
  }

  /**
   * Static entry point so callers can build the config provider without a factory.
   */
  public static AppConfigProvider newInstance(BuildConfiguration buildConfiguration) {
    return new AppConfigProvider(buildConfiguration);
  }
}
