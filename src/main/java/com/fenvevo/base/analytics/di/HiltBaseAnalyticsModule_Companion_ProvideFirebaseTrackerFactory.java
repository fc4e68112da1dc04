/*
 * Dagger factory that gets an Analytics object from
 * HiltBaseAnalyticsModule.Companion.provideFirebaseTracker. It passes in the Context fetched from
 * its provider. The static method makes the module call and rejects a null result, so get never
 * returns null.
 */
package com.fenvevo.base.analytics.di;

import android.content.Context;

import com.fenvevo.analyticskit.Analytics;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvideFirebaseTrackerFactory implements Factory {
  private final Provider<Context> contextProvider;

  public HiltBaseAnalyticsModule_Companion_ProvideFirebaseTrackerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // The Context is read from the provider on every get call. This factory caches neither the
    // Context nor the result.
    return provideFirebaseTracker(contextProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvideFirebaseTrackerFactory create(
      Provider<Context> contextProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvideFirebaseTrackerFactory(contextProvider);
  }

  public static Analytics provideFirebaseTracker(Context context) {
    Analytics analytics = HiltBaseAnalyticsModule.Companion.provideFirebaseTracker(context);
    // Throws if the module returns null instead of handing null to the code that injects it.
    Preconditions.checkNotNullFromProvides(analytics);
    return analytics;
  }
}
