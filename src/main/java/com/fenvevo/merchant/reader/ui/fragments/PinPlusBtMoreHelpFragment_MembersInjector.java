package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import unnamed.a84;
import unnamed.d15;

/**
 * Injects configuration model, preferences manager and OS utilities into
 * PinPlusBtMoreHelpFragment.
 */
public final class PinPlusBtMoreHelpFragment_MembersInjector implements a84 {
   private final d15 mOSUtilsReaderProvider;
   private final d15 mReaderConfigurationModelProvider;
   private final d15 mReaderPreferencesManagerProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusBtMoreHelpFragment)instance);
   }

   /**
    * Constructor order differs from field declaration order: configuration model, preferences
    * manager, then OS utilities. Callers must supply providers in exactly this order.
    */
   public PinPlusBtMoreHelpFragment_MembersInjector(d15 mReaderConfigurationModelProvider, d15 mReaderPreferencesManagerProvider, d15 mOSUtilsReaderProvider) {
      this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
      this.mOSUtilsReaderProvider = mOSUtilsReaderProvider;
   }

   public static a84 create(d15 mReaderConfigurationModelProvider, d15 mReaderPreferencesManagerProvider, d15 mOSUtilsReaderProvider) {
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
    * Fields are assigned in constructor order, and each cast fails if a provider returns an object
    * of the wrong type.
    */
   public void injectMembers(PinPlusBtMoreHelpFragment fragment) {
      injectMReaderConfigurationModel(fragment, (ReaderConfigurationModel)this.mReaderConfigurationModelProvider.get());
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
      injectMOSUtilsReader(fragment, (ReaderOSUtils)this.mOSUtilsReaderProvider.get());
   }
}
