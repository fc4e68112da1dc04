/*
 * Adapts the shared Bluetooth Low Energy transport to the Air reader services by naming the two
 * service UUIDs to look for and the four characteristics to bind once a service is found. prepare
 * installs an AirInputCacheManager as the cache manager that reassembles incoming data. The
 * wake-up message is the reader's Bluetooth name, and only the power state characteristic has
 * notifications switched on here.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.pinplus.AirInputCacheManager;
import com.fenvevo.readerlib.pinplus.CacheManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class BtSmartAirTransport extends BtSmartTransport implements AirInputCacheManager.MessageListener, CacheManager.MessageCompleteListener {
    private static final UUID WRITE_TO_PERIPHERAL_CHARACTERISTIC = UUID.fromString("B378DB85-4EC3-4DAA-828E-1B99607BD6A0");
    private static final UUID READ_FROM_PERIPHERAL_CHARACTERISTIC = UUID.fromString("1F6B14C9-97FA-4F1E-AAA6-7E152FDD04F4");
    private static final UUID POWER_STATE_CHARACTERISTIC = UUID.fromString("22FFC547-1BEF-48E2-AA87-B87E23AC0BBD");
    private static final UUID CONNECT_CHARATERISTIC = UUID.fromString("F953144B-E33A-4079-B202-E3D7C1F3DBB0");

    public static final UUID AIR_LITE_SERVICE_UUID = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255126");
    public static final UUID AIR_PIN_SERVICE_UUID = UUID.fromString("D839FC3C-84DD-4C36-9126-187B07255127");

    /**
     * Either service UUID counts as a match; Arrays.asList gives a fixed-size list, so entries
     * cannot be added or removed at runtime.
     */
    public static final List<UUID> PINPLUS_AIR_SERVICE_UUIDS = Arrays.asList(
            AIR_LITE_SERVICE_UUID,
            AIR_PIN_SERVICE_UUID);

    public BtSmartAirTransport(Context context, TransportListener transportListener, ReaderParameters parameters) {
        super(context, transportListener, parameters);
    }

    @Override
    public void prepare() {
        // This class is passed as the listener, so it receives the completed messages from the
        // manager.
        mCacheManager = new AirInputCacheManager(this); //use custom manager for Air Lite / Pinplus
    }

    @Override
    protected void onPinPlusServiceFound(BluetoothGattService mPinPlusService) {
        mWriteCharacteristic = mPinPlusService.getCharacteristic(WRITE_TO_PERIPHERAL_CHARACTERISTIC);
        mReadCharacteristic = mPinPlusService.getCharacteristic(READ_FROM_PERIPHERAL_CHARACTERISTIC);
        mPowerStateCharacteristic = mPinPlusService.getCharacteristic(POWER_STATE_CHARACTERISTIC);
        mWakeCharacteristic = mPinPlusService.getCharacteristic(CONNECT_CHARATERISTIC);
        // Notifications are switched on only for the power state characteristic.
        setCharacteristicNotification(mPowerStateCharacteristic, true);
    }

    @Override
    protected List<UUID> getPinPlusServiceUUUIDs() {
        return PINPLUS_AIR_SERVICE_UUIDS;
    }

    @Override
    protected byte[] getWakeUpMessage() {
        // The name is encoded with the platform default charset, so the reader must use the same
        // bytes for its own name.
        return mReaderParameters.getBluetoothName().getBytes();
    }
}
