package com.fenvevo.merchant.reader.models;

import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import unnamed.Provider2;

/**
 * Each get() returns a fresh AffiliateModel built from whatever the ReaderOSUtils provider
 * currently supplies.
 */
public final class AffiliateModel_Factory implements Provider2 {
   private final Provider2 readerOsUtilsProvider;

   public AffiliateModel_Factory(Provider2 readerOsUtilsProvider) {
      this.readerOsUtilsProvider = readerOsUtilsProvider;
   }

   public static AffiliateModel_Factory create(Provider2 readerOsUtilsProvider) {
      return new AffiliateModel_Factory(readerOsUtilsProvider);
   }

   public static AffiliateModel newInstance(ReaderOSUtils readerOsUtils) {
      return new AffiliateModel(readerOsUtils);
   }

   @Override
   public AffiliateModel get() {
      // The cast throws ClassCastException if the bound provider yields something other than
      // ReaderOSUtils.
      return newInstance((ReaderOSUtils)this.readerOsUtilsProvider.get());
   }
}
