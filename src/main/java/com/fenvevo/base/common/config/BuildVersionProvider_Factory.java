/*
 * Dagger factory for a BuildVersionProvider that needs no dependencies. create() returns a single
 * shared factory from the nested holder, and get() or newInstance() construct a new provider on
 * every call.
 */
package com.fenvevo.base.common.config;

import dagger.internal.Factory;

/**
 * A {@link BuildVersionProvider} factory.
 */
public final class BuildVersionProvider_Factory implements Factory {
  @Override
  public BuildVersionProvider get() {
    return newInstance();
  }

  public static BuildVersionProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static BuildVersionProvider newInstance() {
    return new BuildVersionProvider();
  }

  public static final class InstanceHolder {
    /**
     * Initialised once, when the holder class is first used, so all create() calls share this
     * factory.
     */
    private static final BuildVersionProvider_Factory INSTANCE = new BuildVersionProvider_Factory();

    private InstanceHolder() {}

    public static BuildVersionProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
