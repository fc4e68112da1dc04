/*
 * Fills the injected fields of a ListSelectionFragment from six providers. The three fields
 * inherited from CardReaderPaymentFragment are set first through that class's static setters. The
 * observability adapter, the location manager and the event bus field declared for
 * ListSelectionFragment are then set through this class's own setters. Two providers both yield
 * EventBusWrapper, one for each field.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListSelectionFragment_MembersInjector implements MembersInjector {
   private final Provider mAffiliateModelProvider;
   private final Provider mConfigProvider;
   private final Provider mEventBusWrapperProvider;
   private final Provider mLocationManagerProvider;
   private final Provider mObservabilityAdapterProvider;
   private final Provider mEventBusWrapperProvider2;

   /**
    * Raw-typed bridge for MembersInjector; an argument that is not a ListSelectionFragment fails
    * with ClassCastException.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((ListSelectionFragment)instance);
   }

   /**
    * Parameters arrive as observability adapter and then location manager, the reverse of the
    * field declaration order. Callers of this constructor and of create must keep that order: both
    * are raw Provider, so a swap would only fail at the cast in injectMembers.
    */
   public ListSelectionFragment_MembersInjector(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider, Provider mObservabilityAdapterProvider, Provider mLocationManagerProvider, Provider mEventBusWrapperProvider2) {
      this.mAffiliateModelProvider = mAffiliateModelProvider;
      this.mConfigProvider = mConfigProvider;
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
      this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
      this.mLocationManagerProvider = mLocationManagerProvider;
      this.mEventBusWrapperProvider2 = mEventBusWrapperProvider2;
   }

   public static MembersInjector create(Provider mAffiliateModelProvider, Provider mConfigProvider, Provider mEventBusWrapperProvider, Provider mObservabilityAdapterProvider, Provider mLocationManagerProvider, Provider mEventBusWrapperProvider2) {
      return new ListSelectionFragment_MembersInjector(mAffiliateModelProvider, mConfigProvider, mEventBusWrapperProvider, mObservabilityAdapterProvider, mLocationManagerProvider, mEventBusWrapperProvider2);
   }

   /**
    * Assigns the field as resolved against ListSelectionFragment, which can differ from the one
    * the superclass setter writes.
    */
   public static void injectMEventBusWrapper(ListSelectionFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   public static void injectMLocationManager(ListSelectionFragment fragment, LocationManager mLocationManager) {
      fragment.mLocationManager = mLocationManager;
   }

   public static void injectMObservabilityAdapter(ListSelectionFragment fragment, ReaderObservabilityAdapterApi mObservabilityAdapter) {
      fragment.mObservabilityAdapter = mObservabilityAdapter;
   }

   /**
    * Inherited fields are set first, then the subclass fields. The two event bus providers are
    * fetched separately, so each field may get its own instance.
    */
   public void injectMembers(ListSelectionFragment fragment) {
      CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(fragment, (AffiliateModel)this.mAffiliateModelProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(fragment, (ConfigProvider)this.mConfigProvider.get());
      CardReaderPaymentFragment_MembersInjector.injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
      injectMObservabilityAdapter(fragment, (ReaderObservabilityAdapterApi)this.mObservabilityAdapterProvider.get());
      injectMLocationManager(fragment, (LocationManager)this.mLocationManagerProvider.get());
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider2.get());
   }
}
