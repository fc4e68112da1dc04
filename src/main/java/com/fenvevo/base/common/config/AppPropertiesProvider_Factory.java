/*
 * Dagger factory that builds an AppPropertiesProvider from an Android Context and a
 * ConfigProvider, each taken from its own injected provider. create() only stores both providers.
 * get() resolves the two dependencies on every call and passes them to newInstance in the order
 * context, then config.
 */
package com.fenvevo.base.common.config;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPropertiesProvider_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider configProvider;

  public AppPropertiesProvider_Factory(
      Provider contextProvider, Provider configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppPropertiesProvider get() {
    // The casts run left to right, so a provider yielding the wrong type throws ClassCastException
    // before any object is built.
    return newInstance((Context) contextProvider.get(), (ConfigProvider) configProvider.get());
  }

  public static AppPropertiesProvider_Factory create(
      Provider contextProvider, Provider configProvider) {
    return new AppPropertiesProvider_Factory(contextProvider, configProvider);
  }

  public static AppPropertiesProvider newInstance(Context context, ConfigProvider configProvider) {
    return new AppPropertiesProvider(context, configProvider);
  }
}
