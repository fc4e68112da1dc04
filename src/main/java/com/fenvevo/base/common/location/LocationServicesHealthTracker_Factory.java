package com.fenvevo.base.common.location;

import com.fenvevo.analyticskit.Analytics;

import unnamed.Provider2;

/**
 * Builds the health tracker from the analytics provider, fetching it again on each get().
 */
public final class LocationServicesHealthTracker_Factory implements Provider2 {
  private final Provider2 analyticsProvider;

  public LocationServicesHealthTracker_Factory(Provider2 analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static LocationServicesHealthTracker_Factory create(Provider2 analyticsProvider) {
    return new LocationServicesHealthTracker_Factory(analyticsProvider);
  }

  public static LocationServicesHealthTracker newInstance(Analytics analytics) {
    return new LocationServicesHealthTracker(analytics);
  }

  @Override
  public LocationServicesHealthTracker get() {
    // Fails at runtime if the provider supplies a type other than Analytics.
    return newInstance((Analytics) analyticsProvider.get());
  }
}
