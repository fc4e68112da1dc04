/*
 * Builds RegisterRemoteConfig objects for an injection graph from an Android Context, a
 * ConfigProvider, a RemoteConfig and a Gson instance. get resolves the four providers in
 * declaration order and passes them to newInstance. newInstance calls the constructor, so each
 * call returns a new config object rather than a cached one.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class RegisterRemoteConfig_Factory implements Provider<RegisterRemoteConfig> {
  private final Provider<Context> contextProvider;

  /**
   * Its get yields the ConfigProvider that becomes the second constructor argument.
   */
  private final Provider<ConfigProvider> configProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<Gson> gsonProvider;

  public RegisterRemoteConfig_Factory(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RegisterRemoteConfig get() {
    return newInstance(contextProvider.get(), configProvider.get(), remoteConfigProvider.get(), gsonProvider.get());
  }

  public static RegisterRemoteConfig_Factory create(Provider<Context> contextProvider,
      Provider<ConfigProvider> configProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<Gson> gsonProvider) {
    return new RegisterRemoteConfig_Factory(contextProvider, configProvider, remoteConfigProvider, gsonProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it can be called directly without any
   * Provider wrapping.
   */
  public static RegisterRemoteConfig newInstance(Context context, ConfigProvider configProvider,
      RemoteConfig remoteConfig, Gson gson) {
    return new RegisterRemoteConfig(context, configProvider, remoteConfig, gson);
  }
}
