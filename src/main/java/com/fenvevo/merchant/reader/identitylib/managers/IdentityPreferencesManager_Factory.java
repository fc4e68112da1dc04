/*
 * Builds IdentityPreferencesManager objects for a dependency-injection graph. get takes a
 * SharedPreferences from the stored provider and hands it to newInstance, which calls the
 * constructor directly. create wraps a provider, while newInstance lets callers that already hold
 * the preferences skip the provider.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class IdentityPreferencesManager_Factory implements Provider<IdentityPreferencesManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public IdentityPreferencesManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IdentityPreferencesManager get() {
    // A new manager is built on every call; nothing is cached here.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static IdentityPreferencesManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new IdentityPreferencesManager_Factory(sharedPreferencesProvider);
  }

  public static IdentityPreferencesManager newInstance(SharedPreferences sharedPreferences) {
    return new IdentityPreferencesManager(sharedPreferences);
  }
}
