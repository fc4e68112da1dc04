/*
 * Builds ReaderCoreManager objects from thirteen dependencies, each held as a provider. The
 * constructor and create only store the providers, and nothing is resolved until get() runs. get()
 * asks every provider for a value in declaration order and passes the results to newInstance,
 * which calls the ReaderCoreManager constructor. newInstance is static and takes plain values, so
 * code that already holds the dependencies can build a manager without providers. This class
 * caches nothing, so each get() runs the constructor again.
 */
package com.fenvevo.merchant.reader.cardreader;

import android.content.Context;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.reader.core.CardReaderManager;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UsbPowerCycle;

public final class ReaderCoreManager_Factory implements Factory<ReaderCoreManager> {

    private final Provider<Context> contextProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    private final Provider<BluetoothHelper> bluetoothHelperProvider;

    private final Provider<Analytics> analyticsTrackerProvider;

    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

    private final Provider<PermissionUtils> permissionUtilsProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    /**
     * This field holds a provider of ConfigProvider, so configProvider.get() yields the
     * ConfigProvider value itself, not another provider.
     */
    private final Provider<ConfigProvider> configProvider;

    private final Provider<TipOnCardReaderHelper> tipOnCardReaderHelperProvider;

    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    private final Provider<UsbPowerCycle> usbPowerCycleProvider;

    private final Provider<CardReaderManager> cardReaderManagerProvider;

    /**
     * The providers come in the same order in which the ReaderCoreManager constructor takes its
     * values. The compiler catches two arguments swapped by mistake only where their types are not
     * assignable to each other, so keep the order in step by hand.
     */
    public ReaderCoreManager_Factory(Provider<Context> contextProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<PermissionUtils> permissionUtilsProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<ConfigProvider> configProvider,
            Provider<TipOnCardReaderHelper> tipOnCardReaderHelperProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<UsbPowerCycle> usbPowerCycleProvider,
            Provider<CardReaderManager> cardReaderManagerProvider) {
        // These lines only store references and call no provider. A provider that would throw
        // therefore fails later, inside get(), and not when the factory is made.
        this.contextProvider = contextProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
        this.permissionUtilsProvider = permissionUtilsProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configProvider = configProvider;
        this.tipOnCardReaderHelperProvider = tipOnCardReaderHelperProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.usbPowerCycleProvider = usbPowerCycleProvider;
        this.cardReaderManagerProvider = cardReaderManagerProvider;
    }

    /**
     * This is a static equivalent of the constructor that returns a new factory on every call,
     * with no caching or checks added.
     */
    public static ReaderCoreManager_Factory create(Provider<Context> contextProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
            Provider<BluetoothHelper> bluetoothHelperProvider,
            Provider<Analytics> analyticsTrackerProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
            Provider<PermissionUtils> permissionUtilsProvider,
            Provider<RemoteConfig> remoteConfigProvider,
            Provider<ConfigProvider> configProvider,
            Provider<TipOnCardReaderHelper> tipOnCardReaderHelperProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider,
            Provider<UsbPowerCycle> usbPowerCycleProvider,
            Provider<CardReaderManager> cardReaderManagerProvider) {
        return new ReaderCoreManager_Factory(contextProvider, readerPreferencesManagerProvider,
                bluetoothHelperProvider, analyticsTrackerProvider, cardReaderHelperProvider,
                observabilityAdapterProvider, permissionUtilsProvider, remoteConfigProvider,
                configProvider, tipOnCardReaderHelperProvider, eventBusWrapperProvider,
                usbPowerCycleProvider, cardReaderManagerProvider);
    }

    @Override
    public ReaderCoreManager get() {
        // Arguments are evaluated left to right, so the providers are queried in field order,
        // context first and card reader manager last. If one throws, the providers after it are
        // never called and no manager is built. Whether repeated calls share dependency objects
        // depends on each provider, not on this method.
        return newInstance(contextProvider.get(), readerPreferencesManagerProvider.get(),
                bluetoothHelperProvider.get(), analyticsTrackerProvider.get(),
                cardReaderHelperProvider.get(), observabilityAdapterProvider.get(),
                permissionUtilsProvider.get(), remoteConfigProvider.get(), configProvider.get(),
                tipOnCardReaderHelperProvider.get(), eventBusWrapperProvider.get(),
                usbPowerCycleProvider.get(), cardReaderManagerProvider.get());
    }

    /**
     * This path bypasses the providers entirely. Every value goes straight to the constructor
     * without a check, so a null passed here reaches ReaderCoreManager as null.
     */
    public static ReaderCoreManager newInstance(Context context,
            ReaderPreferencesManager readerPreferencesManager,
            BluetoothHelper bluetoothHelper, Analytics analyticsTracker,
            CardReaderHelper cardReaderHelper, ReaderObservabilityAdapterApi observabilityAdapter,
            PermissionUtils permissionUtils, RemoteConfig remoteConfig, ConfigProvider configProvider,
            TipOnCardReaderHelper tipOnCardReaderHelper, EventBusWrapper eventBusWrapper,
            UsbPowerCycle usbPowerCycle, CardReaderManager cardReaderManager) {
        // Every call produces a distinct ReaderCoreManager, even when two calls pass identical
        // arguments.
        return new ReaderCoreManager(context, readerPreferencesManager, bluetoothHelper,
                analyticsTracker, cardReaderHelper, observabilityAdapter, permissionUtils,
                remoteConfig, configProvider, tipOnCardReaderHelper, eventBusWrapper,
                usbPowerCycle, cardReaderManager);
    }
}
