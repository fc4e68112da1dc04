/*
 * Builds ReaderObservabilityAdapter objects for Dagger by combining an ObservabilityProvider with
 * a ReaderPreferencesManager. The constructor and create() only store the two providers. get()
 * resolves both, casts their results and forwards them to newInstance, which calls the adapter's
 * constructor.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderObservabilityAdapter_Factory implements Factory {
   private final Provider observabilityProvider;
   private final Provider readerPreferencesManagerProvider;

   public ReaderObservabilityAdapter_Factory(Provider observabilityProvider, Provider readerPreferencesManagerProvider) {
      this.observabilityProvider = observabilityProvider;
      this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
   }

   /**
    * Parameter order matters because both are raw Provider; reversing them compiles but the casts
    * in get() then throw.
    */
   public static ReaderObservabilityAdapter_Factory create(Provider observabilityProvider, Provider readerPreferencesManagerProvider) {
      return new ReaderObservabilityAdapter_Factory(observabilityProvider, readerPreferencesManagerProvider);
   }

   /**
    * Takes typed arguments, so direct callers get compile-time checking that the two raw providers
    * lack.
    */
   public static ReaderObservabilityAdapter newInstance(ObservabilityProvider observabilityProvider, ReaderPreferencesManager readerPreferencesManager) {
      return new ReaderObservabilityAdapter(observabilityProvider, readerPreferencesManager);
   }

   @Override
   public ReaderObservabilityAdapter get() {
      // Each call resolves both providers again and returns a new adapter, and a provider yielding
      // the wrong type fails at the cast with ClassCastException.
      return newInstance((ObservabilityProvider)this.observabilityProvider.get(), (ReaderPreferencesManager)this.readerPreferencesManagerProvider.get());
   }
}
