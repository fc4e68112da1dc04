/*
 * Dagger factory for RemoteConfigurationStub with no dependencies. get and newInstance build a new
 * stub on each call, and create returns one shared factory.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class RemoteConfigurationStub_Factory implements Factory {
  @Override
  public RemoteConfigurationStub get() {
    return newInstance();
  }

  public static RemoteConfigurationStub_Factory create() {
    return RemoteConfigurationStub_Factory.InstanceHolder.INSTANCE;
  }

  public static RemoteConfigurationStub newInstance() {
    return new RemoteConfigurationStub();
  }

  public static final class InstanceHolder {
    /**
     * Created the first time create loads InstanceHolder.
     */
    private static final RemoteConfigurationStub_Factory INSTANCE = new RemoteConfigurationStub_Factory();

    private InstanceHolder() {
    }
  }
}
