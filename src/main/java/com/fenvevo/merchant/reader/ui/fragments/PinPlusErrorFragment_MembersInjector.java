/*
 * Fills the reader configuration model and ReaderOSUtils fields of a PinPlusErrorFragment from two
 * providers, configuration first, each through its static setter.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusErrorFragment_MembersInjector implements MembersInjector {
   private final Provider mOSUtilsReaderProvider;
   private final Provider mReaderConfigurationModelProvider;

   /**
    * Bridge for the raw MembersInjector interface; a wrong argument type throws
    * ClassCastException.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusErrorFragment)instance);
   }

   /**
    * Constructor order (configuration model, then OS utils) differs from the field order. Both are
    * raw Provider, so swapping them compiles and fails at the cast in injectMembers.
    */
   public PinPlusErrorFragment_MembersInjector(Provider mReaderConfigurationModelProvider, Provider mOSUtilsReaderProvider) {
      this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
      this.mOSUtilsReaderProvider = mOSUtilsReaderProvider;
   }

   public static MembersInjector create(Provider mReaderConfigurationModelProvider, Provider mOSUtilsReaderProvider) {
      return new PinPlusErrorFragment_MembersInjector(mReaderConfigurationModelProvider, mOSUtilsReaderProvider);
   }

   public static void injectMOSUtilsReader(PinPlusErrorFragment fragment, ReaderOSUtils mOSUtilsReader) {
      fragment.mOSUtilsReader = mOSUtilsReader;
   }

   public static void injectMReaderConfigurationModel(PinPlusErrorFragment fragment, ReaderConfigurationModel mReaderConfigurationModel) {
      fragment.mReaderConfigurationModel = mReaderConfigurationModel;
   }

   /**
    * Fetches a value from each provider on every call; whether that is a new object depends on the
    * provider's scope.
    */
   public void injectMembers(PinPlusErrorFragment fragment) {
      injectMReaderConfigurationModel(fragment, (ReaderConfigurationModel)this.mReaderConfigurationModelProvider.get());
      injectMOSUtilsReader(fragment, (ReaderOSUtils)this.mOSUtilsReaderProvider.get());
   }
}
