/*
 * Dagger factory for the stateless TimestampProvider; each get() builds a new one.
 */
package com.fenvevo.base.common.util;

import dagger.internal.Factory;

public final class TimestampProvider_Factory implements Factory {
  @Override
  public TimestampProvider get() {
    return newInstance();
  }

  public static TimestampProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimestampProvider newInstance() {
    return new TimestampProvider();
  }

  /**
   * Loaded only on the first create(), giving one lazily built shared factory.
   */
  public static final class InstanceHolder {
    private static final TimestampProvider_Factory INSTANCE = new TimestampProvider_Factory();

    private InstanceHolder() {}
  }
}
