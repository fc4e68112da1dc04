/*
 * Dagger factory that builds a RemoteConfig by passing an AppConfiguration and an EventBus, each
 * taken from its own provider, to HiltBaseAnalyticsModule.Companion.provideRemoteConfig. create
 * and the constructor just store the two providers. Work starts only when get is called, and it is
 * repeated on every call because nothing is cached here.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.model.AppConfiguration;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory implements Factory {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<EventBus> eventBusProvider;

  public HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<EventBus> eventBusProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public RemoteConfig get() {
    // The arguments are evaluated left to right, so the AppConfiguration provider is called before
    // the EventBus provider.
    return provideRemoteConfig(appConfigurationProvider.get(), eventBusProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory create(
      Provider<AppConfiguration> appConfigurationProvider, Provider<EventBus> eventBusProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvideRemoteConfigFactory(appConfigurationProvider, eventBusProvider);
  }

  public static RemoteConfig provideRemoteConfig(AppConfiguration appConfiguration, EventBus eventBus) {
    RemoteConfig config = HiltBaseAnalyticsModule.Companion.provideRemoteConfig(appConfiguration, eventBus);
    // Throws if the module returns null, so get either yields a RemoteConfig or fails.
    Preconditions.checkNotNullFromProvides(config);
    return config;
  }
}
