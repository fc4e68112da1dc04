/*
 * Dagger factory for AnalyticsTrackerStub with no dependencies. get and newInstance build a new
 * stub on each call, and create returns one shared factory.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import dagger.internal.Factory;

public final class AnalyticsTrackerStub_Factory implements Factory {
  @Override
  public AnalyticsTrackerStub get() {
    return newInstance();
  }

  public static AnalyticsTrackerStub_Factory create() {
    return AnalyticsTrackerStub_Factory.InstanceHolder.INSTANCE;
  }

  public static AnalyticsTrackerStub newInstance() {
    return new AnalyticsTrackerStub();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which happens the first time create runs.
     */
    private static final AnalyticsTrackerStub_Factory INSTANCE = new AnalyticsTrackerStub_Factory();

    private InstanceHolder() {
    }
  }
}
