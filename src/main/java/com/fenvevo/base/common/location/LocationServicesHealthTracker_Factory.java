/*
 * Dagger Factory that builds a new LocationServicesHealthTracker on each get call, casting its
 * single provider's value to Analytics and passing it to the constructor.
 */
package com.fenvevo.base.common.location;

import com.fenvevo.analyticskit.Analytics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationServicesHealthTracker_Factory implements Factory {
  private final Provider analyticsProvider;

  public LocationServicesHealthTracker_Factory(Provider analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static LocationServicesHealthTracker_Factory create(Provider analyticsProvider) {
    return new LocationServicesHealthTracker_Factory(analyticsProvider);
  }

  public static LocationServicesHealthTracker newInstance(Analytics analytics) {
    return new LocationServicesHealthTracker(analytics);
  }

  @Override
  public LocationServicesHealthTracker get() {
    return newInstance((Analytics) analyticsProvider.get());
  }
}
