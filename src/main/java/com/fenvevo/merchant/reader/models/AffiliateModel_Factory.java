/*
 * Supplies AffiliateModel instances to Dagger: get() takes a ReaderOSUtils from the stored
 * provider and passes it through newInstance to the constructor.
 */
package com.fenvevo.merchant.reader.models;

import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AffiliateModel_Factory implements Factory {
   private final Provider readerOsUtilsProvider;

   public AffiliateModel_Factory(Provider readerOsUtilsProvider) {
      this.readerOsUtilsProvider = readerOsUtilsProvider;
   }

   public static AffiliateModel_Factory create(Provider readerOsUtilsProvider) {
      return new AffiliateModel_Factory(readerOsUtilsProvider);
   }

   public static AffiliateModel newInstance(ReaderOSUtils readerOsUtils) {
      return new AffiliateModel(readerOsUtils);
   }

   @Override
   public AffiliateModel get() {
      // A new model is built on every call, and the cast throws ClassCastException if the provider
      // yields another type.
      return newInstance((ReaderOSUtils)this.readerOsUtilsProvider.get());
   }
}
