/*
 * Fills the injected fields of an ApplicationSelectionFragment from four providers. The fragment
 * is passed to CardReaderPaymentFragment_MembersInjector's static setters, so it must be a
 * CardReaderPaymentFragment subtype. Those setters fill the inherited affiliate model, config and
 * event bus fields first. This class then sets the event bus field, as seen from
 * ApplicationSelectionFragment, from a second provider.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApplicationSelectionFragment_MembersInjector implements MembersInjector {
   private final Provider mAffiliateModelProvider;
   private final Provider mConfigProvider;
   private final Provider mEventBusWrapperProvider;
   private final Provider mEventBusWrapperProvider2;

   /**
    * Raw-typed entry point of MembersInjector; it casts and delegates, so an instance of any other
    * type throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((ApplicationSelectionFragment)instance);
   }

   public ApplicationSelectionFragment_MembersInjector(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider, Provider mEventBusWrapperProvider2) {
      this.mAffiliateModelProvider = mAffiliateModelProvider;
      this.mConfigProvider = mConfigProvider;
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
      this.mEventBusWrapperProvider2 = mEventBusWrapperProvider2;
   }

   public static MembersInjector create(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider, Provider mEventBusWrapperProvider2) {
      return new ApplicationSelectionFragment_MembersInjector(mAffiliateModelProvider, mConfigProvider, mEventBusWrapperProvider, mEventBusWrapperProvider2);
   }

   public static void injectMEventBusWrapper(ApplicationSelectionFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   public void injectMembers(ApplicationSelectionFragment fragment) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(fragment, (AffiliateModel)this.mAffiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(fragment, (ConfigProvider)this.mConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
      // Runs last, after the inherited setters. The field is resolved against
      // ApplicationSelectionFragment, so it may be a different field from the one written a line
      // earlier, and it is fed by its own provider.
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider2.get());
   }
}
