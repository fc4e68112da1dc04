/*
 * Dagger factory for CoroutinesDispatcherProvider with no dependencies. The factory is one shared
 * instance held by InstanceHolder, while get and newInstance build a new provider on each call.
 */
package com.fenvevo.base;

import dagger.internal.Factory;

public final class CoroutinesDispatcherProvider_Factory implements Factory {
  @Override
  public CoroutinesDispatcherProvider get() {
    return newInstance();
  }

  public static CoroutinesDispatcherProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutinesDispatcherProvider newInstance() {
    return new CoroutinesDispatcherProvider();
  }

  /**
   * The nested holder class is initialized by the JVM only when getInstance is first called, so
   * INSTANCE is created lazily and exactly once.
   */
  public static final class InstanceHolder {
    private static final CoroutinesDispatcherProvider_Factory INSTANCE = new CoroutinesDispatcherProvider_Factory();

    private InstanceHolder() {}

    public static CoroutinesDispatcherProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
