/*
 * Dagger factory for OtelConfiguratorStub that takes no providers. get builds a new stub through
 * newInstance on each call, and create returns one shared factory.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class OtelConfiguratorStub_Factory implements Factory {
  @Override
  public OtelConfiguratorStub get() {
    return newInstance();
  }

  public static OtelConfiguratorStub_Factory create() {
    return OtelConfiguratorStub_Factory.InstanceHolder.INSTANCE;
  }

  public static OtelConfiguratorStub newInstance() {
    return new OtelConfiguratorStub();
  }

  public static final class InstanceHolder {
    /**
     * Created lazily, the first time create reaches InstanceHolder.
     */
    private static final OtelConfiguratorStub_Factory INSTANCE = new OtelConfiguratorStub_Factory();

    private InstanceHolder() {
    }
  }
}
