/*
 * Produces CardReaderFirmwareUpdateController objects from ten dependencies kept as providers.
 * Construction and create only store the providers. get() resolves all ten in declaration order
 * and hands the results to newInstance, which calls the controller constructor. A
 * ReaderCoreManager and a FirmwareDownloadController are among the inputs, each reached through
 * its own provider, so this factory sits downstream of ReaderCoreManager_Factory when that
 * provider is bound to it. The class keeps no instances of its own, and each get() builds a fresh
 * controller.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.tracking.ReaderFirmwareUpdateTracking;
import com.fenvevo.merchant.reader.util.NetworkUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderFirmwareUpdateController_Factory implements Factory<CardReaderFirmwareUpdateController> {

    private final Provider<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider;

    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    /**
     * get() asks this provider for a ReaderCoreManager on every call. Whether that is one shared
     * manager or a new one per controller depends on how the provider is bound, not on this class.
     */
    private final Provider<ReaderCoreManager> readerCoreManagerProvider;

    private final Provider<rpcReaderManager> rpcReaderManagerProvider;

    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<FirmwareDownloadController> firmwareDownloadControllerProvider;

    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    private final Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    /**
     * The parameter order mirrors the controller constructor. create, get() and newInstance all
     * repeat this order, so a dependency that is added or moved must change in each of them.
     */
    public CardReaderFirmwareUpdateController_Factory(
            Provider<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderCoreManager> readerCoreManagerProvider,
            Provider<rpcReaderManager> rpcReaderManagerProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<FirmwareDownloadController> firmwareDownloadControllerProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider,
            Provider<RemoteConfig> remoteConfigProvider) {
        this.readerQualityIndicatorEventHandlerProvider = readerQualityIndicatorEventHandlerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.firmwareDownloadControllerProvider = firmwareDownloadControllerProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.readerFirmwareUpdateTrackingProvider = readerFirmwareUpdateTrackingProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static CardReaderFirmwareUpdateController_Factory create(
            Provider<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderCoreManager> readerCoreManagerProvider,
            Provider<rpcReaderManager> rpcReaderManagerProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<FirmwareDownloadController> firmwareDownloadControllerProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<ReaderFirmwareUpdateTracking> readerFirmwareUpdateTrackingProvider,
            Provider<RemoteConfig> remoteConfigProvider) {
        // The providers are passed on unresolved, so a factory made here does no work until get().
        return new CardReaderFirmwareUpdateController_Factory(readerQualityIndicatorEventHandlerProvider, cardReaderHelperProvider, readerCoreManagerProvider, rpcReaderManagerProvider, networkUtilsProvider, firmwareDownloadControllerProvider, eventBusWrapperProvider, readerPreferencesManagerProvider, readerFirmwareUpdateTrackingProvider, remoteConfigProvider);
    }

    @Override
    public CardReaderFirmwareUpdateController get() {
        // Evaluation runs left to right, so the quality indicator handler is requested first and
        // remote config last. An exception from any provider ends the build before the controller
        // constructor runs.
        return newInstance(readerQualityIndicatorEventHandlerProvider.get(), cardReaderHelperProvider.get(), readerCoreManagerProvider.get(), rpcReaderManagerProvider.get(), networkUtilsProvider.get(), firmwareDownloadControllerProvider.get(), eventBusWrapperProvider.get(), readerPreferencesManagerProvider.get(), readerFirmwareUpdateTrackingProvider.get(), remoteConfigProvider.get());
    }

    /**
     * This method lets callers that already hold the ten values build a controller without
     * providers. Inside it, the parameter named rpcReaderManager hides the type of the same name
     * wherever that name is used as an expression. Any static member of that type would therefore
     * need its fully qualified name here.
     */
    public static CardReaderFirmwareUpdateController newInstance(
            ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler,
            CardReaderHelper cardReaderHelper, ReaderCoreManager readerCoreManager,
            rpcReaderManager rpcReaderManager, NetworkUtils networkUtils,
            FirmwareDownloadController firmwareDownloadController, EventBusWrapper eventBusWrapper,
            ReaderPreferencesManager readerPreferencesManager,
            ReaderFirmwareUpdateTracking readerFirmwareUpdateTracking,
            RemoteConfig remoteConfig) {
        // Each argument goes to the constructor in the position it arrived in, with no null checks
        // or copies made here.
        return new CardReaderFirmwareUpdateController(readerQualityIndicatorEventHandler, cardReaderHelper, readerCoreManager, rpcReaderManager, networkUtils, firmwareDownloadController, eventBusWrapper, readerPreferencesManager, readerFirmwareUpdateTracking, remoteConfig);
    }
}
