/*
 * Supplies a MixpanelAnalyticsFlag from the companion of DaggerSDKAnalyticsStubModule and needs no
 * dependencies. create() always returns the single INSTANCE kept in InstanceHolder. get() calls
 * the static provider method, which checks the value for null.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory implements Factory {
  @Override
  public MixpanelAnalyticsFlag get() {
    return provideMixpanelAnalyticsFlag();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static MixpanelAnalyticsFlag provideMixpanelAnalyticsFlag() {
    MixpanelAnalyticsFlag flag = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsFlag();
    Preconditions.checkNotNullFromProvides(flag);
    return flag;
  }

  /**
   * The JVM initialises this holder class on the first getInstance call, and INSTANCE is built at
   * that point. Every later create() then reuses that same factory.
   */
  public static final class InstanceHolder {
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory();

    private InstanceHolder() {
    }

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory getInstance() {
      return INSTANCE;
    }
  }
}
