package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import unnamed.a84;
import unnamed.d15;

/**
 * Injects the preferences manager and event bus wrapper into PinPlusFirmwareUploadOngoingFragment.
 */
public final class PinPlusFirmwareUploadOngoingFragment_MembersInjector implements a84 {
   private final d15 mEventBusWrapperProvider;
   private final d15 mReaderPreferencesManagerProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusFirmwareUploadOngoingFragment)instance);
   }

   /**
    * Preferences manager provider comes before the event bus provider, the reverse of field
    * declaration order.
    */
   public PinPlusFirmwareUploadOngoingFragment_MembersInjector(d15 mReaderPreferencesManagerProvider, d15 mEventBusWrapperProvider) {
      this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
   }

   public static a84 create(d15 mReaderPreferencesManagerProvider, d15 mEventBusWrapperProvider) {
      return new PinPlusFirmwareUploadOngoingFragment_MembersInjector(mReaderPreferencesManagerProvider, mEventBusWrapperProvider);
   }

   public static void injectMEventBusWrapper(PinPlusFirmwareUploadOngoingFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   public static void injectMReaderPreferencesManager(PinPlusFirmwareUploadOngoingFragment fragment, ReaderPreferencesManager mReaderPreferencesManager) {
      fragment.mReaderPreferencesManager = mReaderPreferencesManager;
   }

   /**
    * The preferences manager is injected before the event bus wrapper, each from a single get()
    * call.
    */
   public void injectMembers(PinPlusFirmwareUploadOngoingFragment fragment) {
      injectMReaderPreferencesManager(fragment, (ReaderPreferencesManager)this.mReaderPreferencesManagerProvider.get());
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
   }
}
