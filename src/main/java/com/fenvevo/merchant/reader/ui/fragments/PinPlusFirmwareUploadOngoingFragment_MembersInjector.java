/*
 * Fills the reader preferences manager and event bus fields of a
 * PinPlusFirmwareUploadOngoingFragment. injectMembers fetches the preferences manager first, then
 * the event bus, and writes each through its static setter.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusFirmwareUploadOngoingFragment_MembersInjector implements MembersInjector {
   private final Provider mEventBusWrapperProvider;
   private final Provider mReaderPreferencesManagerProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusFirmwareUploadOngoingFragment)instance);
   }

   /**
    * The preferences manager provider comes first and the event bus second, the reverse of the
    * field order. Both are raw Provider, so a swap compiles and fails only at the cast in
    * injectMembers.
    */
   public PinPlusFirmwareUploadOngoingFragment_MembersInjector(Provider mReaderPreferencesManagerProvider, Provider mEventBusWrapperProvider) {
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
   }

   public static MembersInjector create(Provider mReaderPreferencesManagerProvider, Provider mEventBusWrapperProvider) {
      return new PinPlusFirmwareUploadOngoingFragment_MembersInjector(mReaderPreferencesManagerProvider, mEventBusWrapperProvider);
   }

   public static void injectMEventBusWrapper(PinPlusFirmwareUploadOngoingFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   public static void injectMReaderPreferencesManager(PinPlusFirmwareUploadOngoingFragment fragment, ReaderPreferencesManager mReaderPreferencesManager) {
      fragment.mReaderPreferencesManager = mReaderPreferencesManager;
   }

   /**
    * If the first provider throws, the event bus field keeps its previous value, since its
    * provider is never reached.
    */
   public void injectMembers(PinPlusFirmwareUploadOngoingFragment fragment) {
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
   }
}
