package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderBTSmartDiscoveryController {
    public final BluetoothHelper bluetoothHelper;
    public final Analytics analyticsTracker;
    public final CardReaderHelper cardReaderHelper;
    public final EventBusWrapper eventBusWrapper;

    public CardReaderBTSmartDiscoveryController(BluetoothHelper bluetoothHelper, Analytics analyticsTracker, CardReaderHelper cardReaderHelper, EventBusWrapper eventBusWrapper) {
        this.bluetoothHelper = bluetoothHelper;
        this.analyticsTracker = analyticsTracker;
        this.cardReaderHelper = cardReaderHelper;
        this.eventBusWrapper = eventBusWrapper;
    }
}
