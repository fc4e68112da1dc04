/*
 * Holds the fifteen collaborators used to set up a card reader: Bluetooth and USB discovery, the
 * reader core, the saved reader preferences, location, troubleshooting, tracking and the event
 * bus. Each is passed to the constructor and kept in a public final field, and the class has no
 * other method. Some of these objects hold collaborators of their own, such as the helper or the
 * event bus wrapper, so the same service can be reached by more than one field path.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.tracking.ReaderFirmwareUpdateTracking;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetNextTroubleshootingStepUseCase;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderSetupController {
    public final BluetoothHelper bluetoothHelper;
    /**
     * ReaderCoreManager.isCardReaderConnected returns false, so any connection check made through
     * this field sees no reader.
     */
    public final ReaderCoreManager readerCoreManager;
    public final ReaderConfigurationModel readerConfigurationModel;
    /**
     * CardReaderHelper works out the Solo family check and the model name from the saved reader
     * type that its own ReaderPreferencesManager returns.
     */
    public final CardReaderHelper cardReaderHelper;
    public final ReaderPreferencesManager readerPreferencesManager;
    /**
     * This is the same type the firmware and EMV controllers name
     * readerQualityIndicatorEventHandler; only the field name differs here.
     */
    public final ReaderQualityIndicatorEventHandler qualityEventHandler;
    public final LocationManager locationManager;
    public final UsbDiscoveryController usbDiscoveryController;
    public final Analytics analyticsTracker;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    /**
     * The discovery controller carries its own bluetoothHelper, analyticsTracker, cardReaderHelper
     * and eventBusWrapper fields besides the ones held here.
     */
    public final CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController;
    public final GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase;
    public final EventBusWrapper eventBusWrapper;
    /**
     * CardReaderHelper also receives a SoloUsbIdentifier through its constructor.
     */
    public final SoloUsbIdentifier soloUsbIdentifier;
    public final ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking;

    /**
     * The fifteen parameter types all differ, so passing arguments in the wrong order fails to
     * compile. Each argument is assigned unchanged to the field of the same name, with no null
     * check.
     */
    public CardReaderSetupController(BluetoothHelper bluetoothHelper, ReaderCoreManager readerCoreManager, ReaderConfigurationModel readerConfigurationModel, CardReaderHelper cardReaderHelper, ReaderPreferencesManager readerPreferencesManager, ReaderQualityIndicatorEventHandler qualityEventHandler, LocationManager locationManager, UsbDiscoveryController usbDiscoveryController, Analytics analyticsTracker, ReaderObservabilityAdapterApi observabilityAdapter, CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController, GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase, EventBusWrapper eventBusWrapper, SoloUsbIdentifier soloUsbIdentifier, ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking) {
        this.bluetoothHelper = bluetoothHelper;
        this.readerCoreManager = readerCoreManager;
        this.readerConfigurationModel = readerConfigurationModel;
        this.cardReaderHelper = cardReaderHelper;
        this.readerPreferencesManager = readerPreferencesManager;
        this.qualityEventHandler = qualityEventHandler;
        this.locationManager = locationManager;
        this.usbDiscoveryController = usbDiscoveryController;
        this.analyticsTracker = analyticsTracker;
        this.observabilityAdapter = observabilityAdapter;
        this.cardReaderBTSmartDiscoveryController = cardReaderBTSmartDiscoveryController;
        this.getNextTroubleshootingStepUseCase = getNextTroubleshootingStepUseCase;
        this.eventBusWrapper = eventBusWrapper;
        this.soloUsbIdentifier = soloUsbIdentifier;
        this.readerFirmwareUpdateTracking = readerFirmwareUpdateTracking;
    }
}
