/*
 * Builds ReaderPreferencesManager instances for Dagger from a SharedPreferences and a Context. The
 * constructor and create() only store the two providers, and neither provider is queried until
 * get() runs.
 */
package com.fenvevo.merchant.reader.managers;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderPreferencesManager_Factory implements Factory {
   private final Provider preferencesProvider;
   private final Provider contextProvider;

   public ReaderPreferencesManager_Factory(Provider preferencesProvider, Provider contextProvider) {
      this.preferencesProvider = preferencesProvider;
      this.contextProvider = contextProvider;
   }

   public static ReaderPreferencesManager_Factory create(Provider preferencesProvider, Provider contextProvider) {
      return new ReaderPreferencesManager_Factory(preferencesProvider, contextProvider);
   }

   public static ReaderPreferencesManager newInstance(SharedPreferences preferences, Context context) {
      return new ReaderPreferencesManager(preferences, context);
   }

   @Override
   public ReaderPreferencesManager get() {
      // Both providers are resolved on every call and a new manager is built each time, so any
      // reuse of the preferences or context depends on how those providers are scoped.
      return newInstance((SharedPreferences)this.preferencesProvider.get(), (Context)this.contextProvider.get());
   }
}
