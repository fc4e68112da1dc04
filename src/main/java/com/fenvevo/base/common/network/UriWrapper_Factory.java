/*
 * Dagger factory for UriWrapper: create() hands back one shared factory held in a lazily loaded
 * nested holder, while get() and newInstance() build a new UriWrapper on every call.
 */
package com.fenvevo.base.common.network;

import dagger.internal.Factory;

public final class UriWrapper_Factory implements Factory<UriWrapper> {
  @Override
  public UriWrapper get() {
    return newInstance();
  }

  /**
   * Returns the same factory object each time, so callers may share it freely.
   */
  public static UriWrapper_Factory create() {
    return InstanceHolder.getUriWrapperFactory();
  }

  public static UriWrapper newInstance() {
    return new UriWrapper();
  }

  /**
   * Java loads the holder class, and so creates INSTANCE, only on first use.
   */
  public static final class InstanceHolder {
    private static final UriWrapper_Factory INSTANCE = new UriWrapper_Factory();

    private InstanceHolder() {
    }

    public static UriWrapper_Factory getUriWrapperFactory() {
      return INSTANCE;
    }
  }
}
