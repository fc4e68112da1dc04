/*
 * Builds CardReaderSetupController objects from fifteen dependencies, the most of any factory
 * here. The constructor and create only keep the providers. get() resolves all fifteen in
 * declaration order and passes them to newInstance, which calls the controller constructor. Some
 * inputs are products of other factories here, ReaderCoreManager and
 * CardReaderBTSmartDiscoveryController among them. When those providers are backed by those
 * factories, one get() can set off construction of those objects too. This class caches no
 * instance, so each get() returns a new controller.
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

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderSetupController_Factory implements Factory<CardReaderSetupController> {

    private final Provider<BluetoothHelper> bluetoothHelperProvider;

    /**
     * CardReaderFirmwareUpdateController_Factory asks for the same ReaderCoreManager type. Whether
     * both controllers see one manager depends on the provider bindings, which this factory takes
     * as given.
     */
    private final Provider<ReaderCoreManager> readerCoreManagerProvider;

    private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    private final Provider<ReaderQualityIndicatorEventHandler> qualityEventHandlerProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<UsbDiscoveryController> usbDiscoveryControllerProvider;

    private final Provider<Analytics> analyticsTrackerProvider;

    private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    /**
     * If this provider is backed directly by CardReaderBTSmartDiscoveryController_Factory,
     * resolving it builds a new discovery controller, together with that factory's own four
     * dependency requests.
     */
    private final Provider<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider;

    private final Provider<GetNextTroubleshootingStepUseCase> getNextTroubleshootingStepUseCaseProvider;

    /**
     * Each of the five factories here requests an event bus wrapper. Each get() asks its own
     * provider again rather than reusing an earlier value.
     */
    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

    /**
     * The firmware update factory also consumes this type, and the same binding rule decides
     * sharing as for the core manager.
     */
    private final Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider;

    /**
     * The fifteen providers come in the exact order of the controller constructor. create, get()
     * and newInstance all repeat that order, so a dependency that is added or moved must change in
     * each of them as well as in the constructor.
     */
    public CardReaderSetupController_Factory(Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<ReaderCoreManager> readerCoreManagerProvider,
            Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<ReaderQualityIndicatorEventHandler> qualityEventHandlerProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<UsbDiscoveryController> usbDiscoveryControllerProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider,
            Provider<GetNextTroubleshootingStepUseCase> getNextTroubleshootingStepUseCaseProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
            Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider) {
        // These lines are assignments only. No provider is touched until get(), so a provider that
        // throws does so there, not when the factory is made.
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.qualityEventHandlerProvider = qualityEventHandlerProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.usbDiscoveryControllerProvider = usbDiscoveryControllerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
        this.cardReaderBTSmartDiscoveryControllerProvider = cardReaderBTSmartDiscoveryControllerProvider;
        this.getNextTroubleshootingStepUseCaseProvider = getNextTroubleshootingStepUseCaseProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
        this.readerFirmwareUpdateTrackingProvider = readerFirmwareUpdateTrackingProvider;
    }

    public static CardReaderSetupController_Factory create(
            Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<ReaderCoreManager> readerCoreManagerProvider,
            Provider<ReaderConfigurationModel> readerConfigurationModelProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<ReaderQualityIndicatorEventHandler> qualityEventHandlerProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<UsbDiscoveryController> usbDiscoveryControllerProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider,
            Provider<GetNextTroubleshootingStepUseCase> getNextTroubleshootingStepUseCaseProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
            Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider) {
        // Returns a new factory that wraps the providers as given, without calling any of them.
        return new CardReaderSetupController_Factory(bluetoothHelperProvider, readerCoreManagerProvider, readerConfigurationModelProvider, cardReaderHelperProvider, readerPreferencesManagerProvider, qualityEventHandlerProvider, locationManagerProvider, usbDiscoveryControllerProvider, analyticsTrackerProvider, observabilityAdapterProvider, cardReaderBTSmartDiscoveryControllerProvider, getNextTroubleshootingStepUseCaseProvider, eventBusWrapperProvider, soloUsbIdentifierProvider, readerFirmwareUpdateTrackingProvider);
    }

    @Override
    public CardReaderSetupController get() {
        // Left-to-right evaluation fixes the request order, Bluetooth helper first and firmware
        // update tracking last. For example, if the core manager provider throws, the thirteen
        // providers after it are never called.
        return newInstance(bluetoothHelperProvider.get(), readerCoreManagerProvider.get(), readerConfigurationModelProvider.get(), cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get(), qualityEventHandlerProvider.get(), locationManagerProvider.get(), usbDiscoveryControllerProvider.get(), analyticsTrackerProvider.get(), observabilityAdapterProvider.get(), cardReaderBTSmartDiscoveryControllerProvider.get(), getNextTroubleshootingStepUseCaseProvider.get(), eventBusWrapperProvider.get(), soloUsbIdentifierProvider.get(), readerFirmwareUpdateTrackingProvider.get());
    }

    /**
     * This entry point serves callers that hold plain values. No provider is involved, so the
     * caller alone decides whether dependencies are shared with other controllers.
     */
    public static CardReaderSetupController newInstance(BluetoothHelper bluetoothHelper,
            ReaderCoreManager readerCoreManager,
            ReaderConfigurationModel readerConfigurationModel,
            CardReaderHelper cardReaderHelper,
            ReaderPreferencesManager readerPreferencesManager,
            ReaderQualityIndicatorEventHandler qualityEventHandler,
            LocationManager locationManager,
            UsbDiscoveryController usbDiscoveryController,
            Analytics analyticsTracker,
            ReaderObservabilityAdapterApi observabilityAdapter,
            CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController,
            GetNextTroubleshootingStepUseCase getNextTroubleshootingStepUseCase,
            EventBusWrapper eventBusWrapper, SoloUsbIdentifier soloUsbIdentifier,
            ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking) {
        // Values reach the constructor in the order received, with no checks here, so a null
        // argument passes through to the controller.
        return new CardReaderSetupController(bluetoothHelper, readerCoreManager, readerConfigurationModel, cardReaderHelper, readerPreferencesManager, qualityEventHandler, locationManager, usbDiscoveryController, analyticsTracker, observabilityAdapter, cardReaderBTSmartDiscoveryController, getNextTroubleshootingStepUseCase, eventBusWrapper, soloUsbIdentifier, readerFirmwareUpdateTracking);
    }
}
