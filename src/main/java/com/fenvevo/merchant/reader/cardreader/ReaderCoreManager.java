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
import unnamed.UsbPowerCycle;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderCoreManager {
    public final Context context;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final BluetoothHelper bluetoothHelper;
    public final Analytics analyticsTracker;
    public final CardReaderHelper cardReaderHelper;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final PermissionUtils permissionUtils;
    public final RemoteConfig remoteConfig;
    public final ConfigProvider configProvider;
    public final TipOnCardReaderHelper tipOnCardReaderHelper;
    public final EventBusWrapper eventBusWrapper;
    public final UsbPowerCycle usbPowerCycle;
    public final CardReaderManager cardReaderManager;

    public ReaderCoreManager(Context context, ReaderPreferencesManager readerPreferencesManager, BluetoothHelper bluetoothHelper, Analytics analyticsTracker, CardReaderHelper cardReaderHelper, ReaderObservabilityAdapterApi observabilityAdapter, PermissionUtils permissionUtils, RemoteConfig remoteConfig, ConfigProvider configProvider, TipOnCardReaderHelper tipOnCardReaderHelper, EventBusWrapper eventBusWrapper, UsbPowerCycle usbPowerCycle, CardReaderManager cardReaderManager) {
        this.context = context;
        this.readerPreferencesManager = readerPreferencesManager;
        this.bluetoothHelper = bluetoothHelper;
        this.analyticsTracker = analyticsTracker;
        this.cardReaderHelper = cardReaderHelper;
        this.observabilityAdapter = observabilityAdapter;
        this.permissionUtils = permissionUtils;
        this.remoteConfig = remoteConfig;
        this.configProvider = configProvider;
        this.tipOnCardReaderHelper = tipOnCardReaderHelper;
        this.eventBusWrapper = eventBusWrapper;
        this.usbPowerCycle = usbPowerCycle;
        this.cardReaderManager = cardReaderManager;
    }

    /** How many times the SDK asked to wake the reader (there is none behind this stand-in). */
    public int wakeRequests;

    public void cleanAndWakePinPlusDevice() {
        wakeRequests++;
    }

    /** Forgets the session's reader requests, as a logout does. */
    public void reset() {
        wakeRequests = 0;
    }

    /** No card reader is ever connected to this stand-in. */
    public boolean isCardReaderConnected() {
        return false;
    }
}
