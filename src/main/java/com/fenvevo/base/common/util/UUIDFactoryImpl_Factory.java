/*
 * Dagger factory for UUIDFactoryImpl; each get() or newInstance() call builds a new one.
 */
package com.fenvevo.base.common.util;

import dagger.internal.Factory;

public final class UUIDFactoryImpl_Factory implements Factory {
  @Override
  public UUIDFactoryImpl get() {
    return newInstance();
  }

  public static UUIDFactoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UUIDFactoryImpl newInstance() {
    return new UUIDFactoryImpl();
  }

  /**
   * Loaded only on the first create(), giving one lazily built shared factory.
   */
  public static final class InstanceHolder {
    private static final UUIDFactoryImpl_Factory INSTANCE = new UUIDFactoryImpl_Factory();

    private InstanceHolder() {}
  }
}
