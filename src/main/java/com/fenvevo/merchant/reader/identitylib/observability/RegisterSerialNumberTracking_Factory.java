/*
 * Supplies RegisterSerialNumberTracking objects to an injection graph from an Analytics tracker
 * and an IdentityPreferencesManager. get resolves the analytics provider and then the preferences
 * manager provider, and passes both to newInstance, which constructs a new tracking object on each
 * call. create only stores the providers for later resolution.
 */
package com.fenvevo.merchant.reader.identitylib.observability;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import javax.inject.Provider;

public final class RegisterSerialNumberTracking_Factory implements Provider<RegisterSerialNumberTracking> {
  /**
   * Typed as a Provider of Analytics; its value becomes the first constructor argument.
   */
  private final Provider<Analytics> analyticsTrackerProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  public RegisterSerialNumberTracking_Factory(Provider<Analytics> analyticsTrackerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
  }

  @Override
  public RegisterSerialNumberTracking get() {
    return newInstance(analyticsTrackerProvider.get(), identityPreferencesManagerProvider.get());
  }

  public static RegisterSerialNumberTracking_Factory create(
      Provider<Analytics> analyticsTrackerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    return new RegisterSerialNumberTracking_Factory(analyticsTrackerProvider, identityPreferencesManagerProvider);
  }

  public static RegisterSerialNumberTracking newInstance(Analytics analyticsTracker,
      IdentityPreferencesManager identityPreferencesManager) {
    return new RegisterSerialNumberTracking(analyticsTracker, identityPreferencesManager);
  }
}
