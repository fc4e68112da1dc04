/*
 * Sets the reader preferences manager field of a PinPlusFirmwareUploadFailedFragment from one
 * provider, asking the provider on each injectMembers call and writing the value through the
 * static setter.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusFirmwareUploadFailedFragment_MembersInjector implements MembersInjector {
   private final Provider mReaderPreferencesManagerProvider;

   /**
    * Raw-typed bridge; an argument of the wrong type throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusFirmwareUploadFailedFragment)instance);
   }

   public PinPlusFirmwareUploadFailedFragment_MembersInjector(Provider mReaderPreferencesManagerProvider) {
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
   }

   public static MembersInjector create(Provider mReaderPreferencesManagerProvider) {
      return new PinPlusFirmwareUploadFailedFragment_MembersInjector(mReaderPreferencesManagerProvider);
   }

   /**
    * Writes the field directly with no null check. It can be called alone to replace the manager
    * on an existing fragment.
    */
   public static void injectMReaderPreferencesManager(PinPlusFirmwareUploadFailedFragment fragment, ReaderPreferencesManager mReaderPreferencesManager) {
      fragment.mReaderPreferencesManager = mReaderPreferencesManager;
   }

   public void injectMembers(PinPlusFirmwareUploadFailedFragment fragment) {
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
   }
}
