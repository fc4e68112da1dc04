/*
 * Sets up a PinPlusSelectBtSmartDiscoveryFragment by pulling one EventBusWrapper and one
 * CardReaderSetupController from the stored Providers each time injectMembers runs. The event bus
 * value is not written here. It is passed to the static setter in
 * PinPlusBluetoothDiscoveryFragment_MembersInjector, while the setup controller goes through this
 * class's own injectMSetupController.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PinPlusSelectBtSmartDiscoveryFragment_MembersInjector implements MembersInjector<PinPlusSelectBtSmartDiscoveryFragment> {
    private final Provider<EventBusWrapper> mEventBusWrapperProvider;
    private final Provider<CardReaderSetupController> mSetupControllerProvider;

    public PinPlusSelectBtSmartDiscoveryFragment_MembersInjector(Provider<EventBusWrapper> provider, Provider<CardReaderSetupController> provider2) {
        this.mEventBusWrapperProvider = provider;
        this.mSetupControllerProvider = provider2;
    }

    public static MembersInjector<PinPlusSelectBtSmartDiscoveryFragment> create(Provider<EventBusWrapper> provider, Provider<CardReaderSetupController> provider2) {
        return new PinPlusSelectBtSmartDiscoveryFragment_MembersInjector(provider, provider2);
    }

    public void injectMembers(PinPlusSelectBtSmartDiscoveryFragment pinPlusSelectBtSmartDiscoveryFragment) {
        // Any change to how the event bus field is stored must be made in
        // PinPlusBluetoothDiscoveryFragment_MembersInjector, because this injector has no event
        // bus setter of its own.
        PinPlusBluetoothDiscoveryFragment_MembersInjector.injectMEventBusWrapper(pinPlusSelectBtSmartDiscoveryFragment, this.mEventBusWrapperProvider.get());
        injectMSetupController(pinPlusSelectBtSmartDiscoveryFragment, this.mSetupControllerProvider.get());
    }

    /**
     * This is a direct field write, so the fragment's mSetupController cannot be private, and a
     * null fragment throws NullPointerException.
     */
    public static void injectMSetupController(PinPlusSelectBtSmartDiscoveryFragment pinPlusSelectBtSmartDiscoveryFragment, CardReaderSetupController cardReaderSetupController) {
        pinPlusSelectBtSmartDiscoveryFragment.mSetupController = cardReaderSetupController;
    }
}
