/*
 * Dagger factory that builds the analytics flag object from a RemoteConfig supplied by an injected
 * provider. create() only stores the provider, and each get() asks it for the configuration and
 * passes that to newInstance, which constructs a new flag object on every call.
 */
package com.fenvevo.base.analytics.tracking;

import com.fenvevo.analyticskit.RemoteConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link MixpanelAnalyticsFlag} factory.
 */
public final class MixpanelAnalyticsFlag_Factory implements Factory {
  private final Provider remoteConfigurationProvider;

  public MixpanelAnalyticsFlag_Factory(Provider remoteConfigurationProvider) {
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  @Override
  public MixpanelAnalyticsFlag get() {
    // The Provider is raw and yields Object, so this cast requires it to supply a RemoteConfig;
    // any other type fails here with ClassCastException.
    return newInstance((RemoteConfig) remoteConfigurationProvider.get());
  }

  public static MixpanelAnalyticsFlag_Factory create(
      Provider remoteConfigurationProvider) {
    return new MixpanelAnalyticsFlag_Factory(remoteConfigurationProvider);
  }

  public static MixpanelAnalyticsFlag newInstance(RemoteConfig remoteConfiguration) {
    return new MixpanelAnalyticsFlag(remoteConfiguration);
  }
}
