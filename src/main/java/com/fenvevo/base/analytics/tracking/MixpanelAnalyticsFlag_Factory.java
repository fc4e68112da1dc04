package com.fenvevo.base.analytics.tracking;

import com.fenvevo.analyticskit.RemoteConfig;

import unnamed.Provider2;

/**
 * A {@link MixpanelAnalyticsFlag} factory.
 */
public final class MixpanelAnalyticsFlag_Factory implements Provider2 {
  private final Provider2 remoteConfigurationProvider;

  public MixpanelAnalyticsFlag_Factory(Provider2 remoteConfigurationProvider) {
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  @Override
  public MixpanelAnalyticsFlag get() {
    // Each call asks the provider again and builds a new flag; nothing is cached here, so the
    // provider decides whether the remote config is shared.
    return newInstance((RemoteConfig) remoteConfigurationProvider.get());
  }

  public static MixpanelAnalyticsFlag_Factory create(
      Provider2 remoteConfigurationProvider) {
    return new MixpanelAnalyticsFlag_Factory(remoteConfigurationProvider);
  }

  /**
   * Static entry point so callers can build the flag without a provider.
   */
  public static MixpanelAnalyticsFlag newInstance(RemoteConfig remoteConfiguration) {
    return new MixpanelAnalyticsFlag(remoteConfiguration);
  }
}
