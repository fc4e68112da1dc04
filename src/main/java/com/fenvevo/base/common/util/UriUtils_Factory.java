/*
 * Dagger factory for UriUtils; each get() builds a new UriUtils.
 */
package com.fenvevo.base.common.util;

import dagger.internal.Factory;

public final class UriUtils_Factory implements Factory {
  @Override
  public UriUtils get() {
    return newInstance();
  }

  public static UriUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UriUtils newInstance() {
    return new UriUtils();
  }

  /**
   * Initialized on the first create(), so the factory is a lazy singleton.
   */
  public static final class InstanceHolder {
    private static final UriUtils_Factory INSTANCE = new UriUtils_Factory();

    private InstanceHolder() {}
  }
}
