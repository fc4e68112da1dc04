/*
 * Creates CardReaderBTSmartDiscoveryController objects from four dependencies: a Bluetooth helper,
 * analytics, a card reader helper and an event bus wrapper. get() resolves the four stored
 * providers in that order and passes the values to newInstance, which runs the constructor.
 * newInstance can also be called directly with values a caller already holds.
 * CardReaderSetupController_Factory takes this controller through a provider, so its get() leads
 * here whenever that provider is backed by this factory.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderBTSmartDiscoveryController_Factory implements Factory<CardReaderBTSmartDiscoveryController> {

    private final Provider<BluetoothHelper> bluetoothHelperProvider;

    private final Provider<Analytics> analyticsTrackerProvider;

    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    public CardReaderBTSmartDiscoveryController_Factory(
            Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider) {
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static CardReaderBTSmartDiscoveryController_Factory create(
            Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider) {
        return new CardReaderBTSmartDiscoveryController_Factory(bluetoothHelperProvider,
                analyticsTrackerProvider, cardReaderHelperProvider, eventBusWrapperProvider);
    }

    @Override
    public CardReaderBTSmartDiscoveryController get() {
        // Each call yields a new controller. The providers are asked in argument order, and one
        // that throws stops the build before the constructor runs.
        return newInstance(bluetoothHelperProvider.get(), analyticsTrackerProvider.get(),
                cardReaderHelperProvider.get(), eventBusWrapperProvider.get());
    }

    public static CardReaderBTSmartDiscoveryController newInstance(BluetoothHelper bluetoothHelper,
            Analytics analyticsTracker, CardReaderHelper cardReaderHelper,
            EventBusWrapper eventBusWrapper) {
        // Values pass through unchanged, so a null dependency is not caught at this point.
        return new CardReaderBTSmartDiscoveryController(bluetoothHelper, analyticsTracker,
                cardReaderHelper, eventBusWrapper);
    }
}
