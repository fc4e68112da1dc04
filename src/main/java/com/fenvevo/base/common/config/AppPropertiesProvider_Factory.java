package com.fenvevo.base.common.config;

import android.content.Context;

import unnamed.Provider2;

public final class AppPropertiesProvider_Factory implements Provider2 {
  private final Provider2 contextProvider;

  private final Provider2 configProvider;

  public AppPropertiesProvider_Factory(
      Provider2 contextProvider, Provider2 configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppPropertiesProvider get() {
    // Both providers are asked on every call, context first; either cast fails at runtime if the
    // provider yields the wrong type.
    return newInstance((Context) contextProvider.get(), (ConfigProvider) configProvider.get());
  }

  public static AppPropertiesProvider_Factory create(
      Provider2 contextProvider, Provider2 configProvider) {
    return new AppPropertiesProvider_Factory(contextProvider, configProvider);
  }

  public static AppPropertiesProvider newInstance(Context context, ConfigProvider configProvider) {
    return new AppPropertiesProvider(context, configProvider);
  }
}
