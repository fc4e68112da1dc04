/*
 * Supplies OtelOkhttpFactoryStub objects to Dagger with no dependencies, one new object per get.
 * create always returns the one factory held in InstanceHolder.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class OtelOkhttpFactoryStub_Factory implements Factory {
  @Override
  public OtelOkhttpFactoryStub get() {
    return newInstance();
  }

  public static OtelOkhttpFactoryStub_Factory create() {
    return OtelOkhttpFactoryStub_Factory.InstanceHolder.INSTANCE;
  }

  public static OtelOkhttpFactoryStub newInstance() {
    return new OtelOkhttpFactoryStub();
  }

  public static final class InstanceHolder {
    /**
     * Initialized once, when the holder class is first loaded.
     */
    private static final OtelOkhttpFactoryStub_Factory INSTANCE = new OtelOkhttpFactoryStub_Factory();

    private InstanceHolder() {
    }
  }
}
