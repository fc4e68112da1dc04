/*
 * Fills the affiliate model, config provider and event bus fields of a CardReaderPaymentFragment
 * from three providers. The public static setters are also called by the injectors of subclasses
 * such as ApplicationSelectionFragment and ListSelectionFragment, so their signatures are shared
 * by those injectors.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CardReaderPaymentFragment_MembersInjector implements MembersInjector {
   private final Provider mAffiliateModelProvider;
   private final Provider mConfigProvider;
   private final Provider mEventBusWrapperProvider;

   public void injectMembers(Object instance) {
      this.injectMembers((CardReaderPaymentFragment)instance);
   }

   public CardReaderPaymentFragment_MembersInjector(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider) {
      this.mAffiliateModelProvider = mAffiliateModelProvider;
      this.mConfigProvider = mConfigProvider;
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
   }

   public static MembersInjector create(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider) {
      return new CardReaderPaymentFragment_MembersInjector(mAffiliateModelProvider, mConfigProvider, mEventBusWrapperProvider);
   }

   /**
    * Writes the field directly, so the field must stay non-private and in this package for this to
    * compile.
    */
   public static void injectMAffiliateModel(CardReaderPaymentFragment fragment, AffiliateModel mAffiliateModel) {
      fragment.mAffiliateModel = mAffiliateModel;
   }

   public static void injectMConfigProvider(CardReaderPaymentFragment fragment, ConfigProvider mConfigProvider) {
      fragment.mConfigProvider = mConfigProvider;
   }

   public static void injectMEventBusWrapper(CardReaderPaymentFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   /**
    * Each call asks every provider for a value anew, so injecting twice can replace the fields
    * with different objects, depending on how each provider is scoped. A null fragment throws
    * NullPointerException at the first assignment.
    */
   public void injectMembers(CardReaderPaymentFragment fragment) {
      injectMAffiliateModel(fragment, (AffiliateModel)this.mAffiliateModelProvider.get());
      injectMConfigProvider(fragment, (ConfigProvider)this.mConfigProvider.get());
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
   }
}
