/*
 * Dagger factory that needs no providers. Each get or newInstance call returns a new
 * ObservabilityWrapperStub, while create returns one shared factory from InstanceHolder.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class ObservabilityWrapperStub_Factory implements Factory {
  @Override
  public ObservabilityWrapperStub get() {
    return newInstance();
  }

  public static ObservabilityWrapperStub_Factory create() {
    return ObservabilityWrapperStub_Factory.InstanceHolder.INSTANCE;
  }

  public static ObservabilityWrapperStub newInstance() {
    return new ObservabilityWrapperStub();
  }

  public static final class InstanceHolder {
    /**
     * Created when create first touches InstanceHolder.
     */
    private static final ObservabilityWrapperStub_Factory INSTANCE = new ObservabilityWrapperStub_Factory();

    private InstanceHolder() {
    }
  }
}
