package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag;

import unnamed.CommonUtils2;
import unnamed.Provider2;

/**
 * Factory for the analytics flag from the stub module. With no inputs, one shared instance is
 * enough.
 */
public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory implements Provider2 {
  @Override
  public MixpanelAnalyticsFlag get() {
    return provideMixpanelAnalyticsFlag();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory create(
      ) {
    // Returns the holder's singleton, so repeated create() calls never allocate.
    return InstanceHolder.getInstance();
  }

  public static MixpanelAnalyticsFlag provideMixpanelAnalyticsFlag() {
    MixpanelAnalyticsFlag flag = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsFlag();
    // Even the stub must return non-null, or injection fails at this point.
    CommonUtils2.checkProvidesNotNull(flag);
    return flag;
  }

  public static final class InstanceHolder {
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory();

    private InstanceHolder() {
    }

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsFlagFactory getInstance() {
      return INSTANCE;
    }
  }
}
