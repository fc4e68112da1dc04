/*
 * Fills three fields of a PinPlusBtMoreHelpFragment: the reader configuration model, the reader
 * preferences manager and ReaderOSUtils. injectMembers fetches each from its provider in that
 * order and writes it through a static setter. The same setters can be called alone to set one
 * field.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fields are kept alphabetically; the constructor uses a different order, and create and
 * injectMembers follow that order.
 */
public final class PinPlusBtMoreHelpFragment_MembersInjector implements MembersInjector {
   private final Provider mOSUtilsReaderProvider;
   private final Provider mReaderConfigurationModelProvider;
   private final Provider mReaderPreferencesManagerProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusBtMoreHelpFragment)instance);
   }

   /**
    * Takes the configuration model, the preferences manager, then OS utils. Because every
    * parameter is a raw Provider, a swapped argument compiles and fails only as a
    * ClassCastException when injectMembers casts its value.
    */
   public PinPlusBtMoreHelpFragment_MembersInjector(Provider mReaderConfigurationModelProvider, Provider mReaderPreferencesManagerProvider, Provider mOSUtilsReaderProvider) {
      this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
      this.mOSUtilsReaderProvider = mOSUtilsReaderProvider;
   }

   public static MembersInjector create(Provider mReaderConfigurationModelProvider, Provider mReaderPreferencesManagerProvider, Provider mOSUtilsReaderProvider) {
      return new PinPlusBtMoreHelpFragment_MembersInjector(mReaderConfigurationModelProvider, mReaderPreferencesManagerProvider, mOSUtilsReaderProvider);
   }

   public static void injectMOSUtilsReader(PinPlusBtMoreHelpFragment fragment, ReaderOSUtils mOSUtilsReader) {
      fragment.mOSUtilsReader = mOSUtilsReader;
   }

   public static void injectMReaderConfigurationModel(PinPlusBtMoreHelpFragment fragment, ReaderConfigurationModel mReaderConfigurationModel) {
      fragment.mReaderConfigurationModel = mReaderConfigurationModel;
   }

   public static void injectMReaderPreferencesManager(PinPlusBtMoreHelpFragment fragment, ReaderPreferencesManager mReaderPreferencesManager) {
      fragment.mReaderPreferencesManager = mReaderPreferencesManager;
   }

   /**
    * Each call fetches anew from all three providers. A null fragment throws NullPointerException
    * at the first assignment, after the first provider has already been asked.
    */
   public void injectMembers(PinPlusBtMoreHelpFragment fragment) {
      injectMReaderConfigurationModel(fragment, (ReaderConfigurationModel)this.mReaderConfigurationModelProvider.get());
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
      injectMOSUtilsReader(fragment, (ReaderOSUtils)this.mOSUtilsReaderProvider.get());
   }
}
