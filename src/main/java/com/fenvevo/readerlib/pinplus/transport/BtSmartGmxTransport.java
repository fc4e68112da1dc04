/*
 * Adapts the shared Bluetooth Low Energy transport to the GMX family of reader services. When a
 * service is found, the pinCSR-style services bind separate data, state and wake characteristics,
 * while the legacy service uses one data characteristic for both directions. Outgoing data is
 * framed by BtSmartGmxEncodeUtil, with an end-of-message format chosen by a flag that
 * setNewEOMSupported turns on, and incoming data is decoded by the same utility. The wake-up
 * message is an inverted CRC16 of the reader's Bluetooth name, and a GmxInputCacheManager
 * reassembles input.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.pinplus.GmxInputCacheManager;
import com.fenvevo.readerlib.pinplus.util.BtSmartGmxEncodeUtil;
import com.fenvevo.readerlib.utils.CRC16;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class BtSmartGmxTransport extends BtSmartTransport {
    public static final UUID GMX_SERVICE_UUID = UUID.fromString("BC2F4CC6-AAEF-4351-9034-D66268E328F0");
    public static final UUID GMX_WUBLE_SERVICE_UUID = UUID.fromString("BC2F4CC6-AAEF-4351-9034-D66268E328F1");
    public static final UUID GMX_PINCSR_SERVICE_UUID = UUID.fromString("E3BBC0AC-6AB5-4D40-A86C-F6AB146C9B4B");
    public static final UUID GMX_PINCSR_WAKE_FIX_SERVICE_UUID = UUID.fromString("E3BBC0AC-6AB5-4D40-A86C-F6AB146C9B4C");
    public static final UUID GMX_PIN_LITE_SERVICE_UUID = UUID.fromString("11A7A236-D841-42D1-A99C-061C6E909BF9");

    /**
     * Any of these five service UUIDs is treated as a GMX reader; the matched one then decides the
     * characteristic layout below.
     */
    public static final List<UUID> PINPLUS_GMX_SERVICE_UUIDS = Arrays.asList(
            GMX_SERVICE_UUID,
            GMX_WUBLE_SERVICE_UUID,
            GMX_PINCSR_SERVICE_UUID,
            GMX_PINCSR_WAKE_FIX_SERVICE_UUID,
            GMX_PIN_LITE_SERVICE_UUID);

    private static final UUID DATA_CHARACTERISTIC = UUID.fromString("06D1E5E7-79AD-4A71-8FAA-373789F7D93C");

    //pinCSR UUIDs
    private static final UUID PINCSR_STATE_CHARACTERISTIC = UUID.fromString("D329A8CB-B872-4C13-971B-72BCA85EF0CD");
    private static final UUID PINCSR_WAKE_CHARACTERISTIC = UUID.fromString("4E6EFAB4-7028-49D4-8458-95E69A93607D");
    private static final UUID PINCSR_DATA_CHARACTERISTIC = UUID.fromString("D1F4C2D0-F8C2-4565-9349-E0312EFFD1EE");

    /**
     * False until setNewEOMSupported is called, and it cannot be turned back off; encodeData reads
     * it for every outgoing frame.
     */
    private boolean mIsNewEOMSupported;

    public BtSmartGmxTransport(Context context, TransportListener transportListener, ReaderParameters parameters) {
        super(context, transportListener, parameters);
    }

    @Override
    public void prepare() {
        mCacheManager = new GmxInputCacheManager(this);
    }

    @Override
    protected List<UUID> getPinPlusServiceUUUIDs() {
        return PINPLUS_GMX_SERVICE_UUIDS;
    }

    @Override
    protected void onPinPlusServiceFound(BluetoothGattService mPinPlusService) {
        // Three services share the pinCSR layout; any other matched service, the first two in the
        // list, takes the legacy branch.
        if (mPinPlusService.getUuid().equals(GMX_PINCSR_SERVICE_UUID)
                || mPinPlusService.getUuid().equals(GMX_PINCSR_WAKE_FIX_SERVICE_UUID)
                || mPinPlusService.getUuid().equals(GMX_PIN_LITE_SERVICE_UUID)) {
            //pinCSR service:
            mWriteCharacteristic = mPinPlusService.getCharacteristic(PINCSR_DATA_CHARACTERISTIC);
            // Reads and writes go through the same characteristic in this layout too.
            mReadCharacteristic = mWriteCharacteristic;
            mPowerStateCharacteristic = mPinPlusService.getCharacteristic(PINCSR_STATE_CHARACTERISTIC);
            mWakeCharacteristic = mPinPlusService.getCharacteristic(PINCSR_WAKE_CHARACTERISTIC);

            //enable notifications for the state characteristic:
            setCharacteristicNotification(mPowerStateCharacteristic, true);
        } else {
            //legacy service, only the data characteristic is used for read and write:
            mWriteCharacteristic = mPinPlusService.getCharacteristic(DATA_CHARACTERISTIC);
            mReadCharacteristic = mWriteCharacteristic;   //same handle for read and write in legacy service
            setCharacteristicNotification(mReadCharacteristic, true); //enable Notifications for reading
            // for legacy service there is no power state notification
        }
    }

    @Override
    protected byte[] getWakeUpMessage() {
        //Checksum: inverted CRC16 of the device name
        byte[] deviceName = mReaderParameters.getBluetoothName().getBytes();

        CRC16 crc16 = new CRC16();
        // The CRC covers all bytes of the name in the platform default charset.
        crc16.update(deviceName, 0, deviceName.length);

        return crc16.toInvertedByteArray(); // invertedCRC
    }

    @Override
    protected void onTransportReady() {
        // For wuble readers, a separate thread sleeps 2000 ms so the calling thread is not
        // blocked; sendTransportReady is only called in the other branch.
        if (mReaderParameters.isWubleReader()) {
            // it is a wuble (pinEL) reader. Just wait for a long time
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Other readers report ready as soon as this is called.
            sendTransportReady();
        }
    }

    @Override
    protected byte[] encodeData(byte[] data) {
        // The framing depends on the flag at the moment of sending, so setNewEOMSupported must run
        // before the data it should affect is sent.
        return BtSmartGmxEncodeUtil.encode(data, mIsNewEOMSupported);
    }

    @Override
    protected byte[] decode(byte[] data) {
        // Unlike encoding, decoding takes no flag, so the same call handles input whichever
        // end-of-message mode is active.
        return BtSmartGmxEncodeUtil.decode(data);
    }

    public void setNewEOMSupported() {
        mIsNewEOMSupported = true;
    }
}
