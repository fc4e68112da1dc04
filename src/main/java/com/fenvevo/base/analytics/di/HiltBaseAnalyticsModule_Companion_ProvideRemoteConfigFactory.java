package com.fenvevo.base.analytics.di;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.model.AppConfiguration;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonUtils2;
import unnamed.Provider2;

/**
 * Provides RemoteConfig built from the app configuration and the event bus.
 */
public final class HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory implements Provider2 {
  private final Provider2<AppConfiguration> appConfigurationProvider;

  private final Provider2<EventBus> eventBusProvider;

  public HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory(
      Provider2<AppConfiguration> appConfigurationProvider,
      Provider2<EventBus> eventBusProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public RemoteConfig get() {
    // Both providers are queried on every get, in this order: app configuration first, then event
    // bus.
    return provideRemoteConfig(appConfigurationProvider.get(), eventBusProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory create(
      Provider2<AppConfiguration> appConfigurationProvider, Provider2<EventBus> eventBusProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory(appConfigurationProvider, eventBusProvider);
  }

  public static RemoteConfig provideRemoteConfig(AppConfiguration appConfiguration, EventBus eventBus) {
    RemoteConfig config = HiltBaseAnalyticsModule.Companion.provideRemoteConfig(appConfiguration, eventBus);
    // A null RemoteConfig from the module is rejected rather than handed to consumers.
    CommonUtils2.checkProvidesNotNull(config);
    return config;
  }
}
