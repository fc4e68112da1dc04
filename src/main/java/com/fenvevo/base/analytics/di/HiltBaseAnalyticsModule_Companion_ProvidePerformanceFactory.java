/*
 * Dagger factory for Performance with no dependencies. The shared factory instance lives in
 * InstanceHolder, and each get calls HiltBaseAnalyticsModule.Companion.providePerformance. A null
 * result is rejected before it is returned.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.analyticskit.Performance;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class HiltBaseAnalyticsModule_Companion_ProvidePerformanceFactory implements Factory {
  @Override
  public Performance get() {
    return providePerformance();
  }

  public static HiltBaseAnalyticsModule_Companion_ProvidePerformanceFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Performance providePerformance() {
    Performance performance = HiltBaseAnalyticsModule.Companion.providePerformance();
    // A null Performance from the module makes this throw, so injection sites never receive null.
    Preconditions.checkNotNullFromProvides(performance);
    return performance;
  }

  /**
   * Holds the one factory instance, created on first use when getInstance is called.
   */
  public static final class InstanceHolder {
    private static final HiltBaseAnalyticsModule_Companion_ProvidePerformanceFactory INSTANCE = new HiltBaseAnalyticsModule_Companion_ProvidePerformanceFactory();

    private InstanceHolder() {}

    public static HiltBaseAnalyticsModule_Companion_ProvidePerformanceFactory getInstance() {
      return INSTANCE;
    }
  }
}
