/*
 * Sets the single event bus field of a PinPlusBluetoothDiscoveryFragment from one provider;
 * injectMembers fetches a value on every call and writes it through the static setter.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusBluetoothDiscoveryFragment_MembersInjector implements MembersInjector {
   private final Provider mEventBusWrapperProvider;

   /**
    * Raw-typed bridge required by MembersInjector; any other argument type throws
    * ClassCastException at the cast.
    */
   public void injectMembers(Object instance) {
      this.injectMembers((PinPlusBluetoothDiscoveryFragment)instance);
   }

   public PinPlusBluetoothDiscoveryFragment_MembersInjector(Provider mEventBusWrapperProvider) {
      this.mEventBusWrapperProvider = mEventBusWrapperProvider;
   }

   public static MembersInjector create(Provider mEventBusWrapperProvider) {
      return new PinPlusBluetoothDiscoveryFragment_MembersInjector(mEventBusWrapperProvider);
   }

   /**
    * Plain field write with no null check.
    */
   public static void injectMEventBusWrapper(PinPlusBluetoothDiscoveryFragment fragment, EventBusWrapper mEventBusWrapper) {
      fragment.mEventBusWrapper = mEventBusWrapper;
   }

   public void injectMembers(PinPlusBluetoothDiscoveryFragment fragment) {
      injectMEventBusWrapper(fragment, (EventBusWrapper)this.mEventBusWrapperProvider.get());
   }
}
