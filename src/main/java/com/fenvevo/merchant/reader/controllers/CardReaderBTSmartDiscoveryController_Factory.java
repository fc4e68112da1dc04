package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

import unnamed.Provider2;

/**
 * Builds a CardReaderBTSmartDiscoveryController from four providers; the order bluetooth helper,
 * analytics, card reader helper, event bus is fixed across create, get and newInstance.
 */
public final class CardReaderBTSmartDiscoveryController_Factory implements Provider2<CardReaderBTSmartDiscoveryController> {

    private final Provider2<BluetoothHelper> bluetoothHelperProvider;

    private final Provider2<Analytics> analyticsTrackerProvider;

    private final Provider2<CardReaderHelper> cardReaderHelperProvider;

    private final Provider2<EventBusWrapper> eventBusWrapperProvider;

    public CardReaderBTSmartDiscoveryController_Factory(
            Provider2<BluetoothHelper> bluetoothHelperProvider,
            Provider2<Analytics> analyticsTrackerProvider,
            Provider2<CardReaderHelper> cardReaderHelperProvider,
            Provider2<EventBusWrapper> eventBusWrapperProvider) {
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static CardReaderBTSmartDiscoveryController_Factory create(
            Provider2<BluetoothHelper> bluetoothHelperProvider,
            Provider2<Analytics> analyticsTrackerProvider,
            Provider2<CardReaderHelper> cardReaderHelperProvider,
            Provider2<EventBusWrapper> eventBusWrapperProvider) {
        return new CardReaderBTSmartDiscoveryController_Factory(bluetoothHelperProvider,
                analyticsTrackerProvider, cardReaderHelperProvider, eventBusWrapperProvider);
    }

    /**
     * Returns a new controller on each call; nothing here shares instances between calls.
     */
    @Override
    public CardReaderBTSmartDiscoveryController get() {
        return newInstance(bluetoothHelperProvider.get(), analyticsTrackerProvider.get(),
                cardReaderHelperProvider.get(), eventBusWrapperProvider.get());
    }

    /**
     * Plain constructor call, usable when the four values are already at hand.
     */
    public static CardReaderBTSmartDiscoveryController newInstance(BluetoothHelper bluetoothHelper,
            Analytics analyticsTracker, CardReaderHelper cardReaderHelper,
            EventBusWrapper eventBusWrapper) {
        return new CardReaderBTSmartDiscoveryController(bluetoothHelper, analyticsTracker,
                cardReaderHelper, eventBusWrapper);
    }
}
