/*
 * Produces OptimizelyStub objects for Dagger with no dependencies, a new one per get. create
 * returns a single factory kept in InstanceHolder.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class OptimizelyStub_Factory implements Factory {
  @Override
  public OptimizelyStub get() {
    return newInstance();
  }

  public static OptimizelyStub_Factory create() {
    return OptimizelyStub_Factory.InstanceHolder.INSTANCE;
  }

  public static OptimizelyStub newInstance() {
    return new OptimizelyStub();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded.
     */
    private static final OptimizelyStub_Factory INSTANCE = new OptimizelyStub_Factory();

    private InstanceHolder() {
    }
  }
}
