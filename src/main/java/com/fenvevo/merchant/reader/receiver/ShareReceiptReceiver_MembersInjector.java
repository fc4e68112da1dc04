/*
 * Sets a ShareReceiptReceiver's analytics field from a Provider. The untyped injectMembers casts
 * its argument and passes it to the typed overload, which asks the provider for a value on each
 * injection and assigns it through injectAnalytics.
 */
package com.fenvevo.merchant.reader.receiver;

import com.fenvevo.analyticskit.Analytics;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShareReceiptReceiver_MembersInjector implements MembersInjector {
  private final Provider analyticsProvider;

  public ShareReceiptReceiver_MembersInjector(
      Provider analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector create(
      Provider analyticsProvider) {
    return new ShareReceiptReceiver_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    injectMembers((ShareReceiptReceiver) instance);
  }

  public void injectMembers(ShareReceiptReceiver instance) {
    // A new get call on each injection; whether the Analytics object is shared depends on the
    // provider.
    injectAnalytics(instance, (Analytics) analyticsProvider.get());
  }

  public static void injectAnalytics(ShareReceiptReceiver instance, Analytics analytics) {
    // Assigned directly from this package, so the field cannot be private.
    instance.analytics = analytics;
  }
}
