/*
 * Dagger factory for an analytics provider that has no dependencies. create() returns one shared
 * factory kept in a nested holder class, while get() and newInstance() construct a new provider
 * object on every call.
 */
package com.fenvevo.base.analytics.tracking;

import dagger.internal.Factory;

/**
 * A {@link MixpanelAnalyticsProvider} factory.
 */
public final class MixpanelAnalyticsProvider_Factory implements Factory {
  @Override
  public MixpanelAnalyticsProvider get() {
    return newInstance();
  }

  public static MixpanelAnalyticsProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static MixpanelAnalyticsProvider newInstance() {
    return new MixpanelAnalyticsProvider();
  }

  public static final class InstanceHolder {
    /**
     * Set when InstanceHolder is first initialised, which the JVM does once and thread-safely, so
     * every create() call returns this same factory.
     */
    private static final MixpanelAnalyticsProvider_Factory INSTANCE =
        new MixpanelAnalyticsProvider_Factory();

    private InstanceHolder() {}

    public static MixpanelAnalyticsProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
