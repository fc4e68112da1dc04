/*
 * Supplies MigrationTrialPreferencesManager objects to an injection graph by pairing a Context and
 * a Gson taken from two stored providers. get asks the context provider first, then the Gson
 * provider, and passes both to newInstance, which constructs a new manager each time. create is
 * the static entry point for wiring the providers.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class MigrationTrialPreferencesManager_Factory implements Provider<MigrationTrialPreferencesManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public MigrationTrialPreferencesManager_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MigrationTrialPreferencesManager get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static MigrationTrialPreferencesManager_Factory create(
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new MigrationTrialPreferencesManager_Factory(contextProvider, gsonProvider);
  }

  public static MigrationTrialPreferencesManager newInstance(Context context, Gson gson) {
    return new MigrationTrialPreferencesManager(context, gson);
  }
}
