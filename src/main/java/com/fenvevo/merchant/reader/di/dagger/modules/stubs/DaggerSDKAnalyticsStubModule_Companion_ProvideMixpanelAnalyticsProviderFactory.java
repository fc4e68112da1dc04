/*
 * Supplies a MixpanelAnalyticsProvider from the companion of DaggerSDKAnalyticsStubModule and
 * takes no inputs. Both get() and provideMixpanelAnalyticsProvider reach the same companion call.
 * create() returns the one factory held by InstanceHolder, so all callers share it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs;

import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory implements Factory {
  @Override
  public MixpanelAnalyticsProvider get() {
    return provideMixpanelAnalyticsProvider();
  }

  public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  /**
   * When the companion yields null, checkNotNullFromProvides fails with NullPointerException
   * instead of passing null on.
   */
  public static MixpanelAnalyticsProvider provideMixpanelAnalyticsProvider() {
    MixpanelAnalyticsProvider provider = DaggerSDKAnalyticsStubModule.Companion.provideMixpanelAnalyticsProvider();
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }

  /**
   * The holder class waits until getInstance is first called before it builds INSTANCE.
   */
  public static final class InstanceHolder {
    private static final DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory INSTANCE = new DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory();

    private InstanceHolder() {
    }

    public static DaggerSDKAnalyticsStubModule_Companion_ProvideMixpanelAnalyticsProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
