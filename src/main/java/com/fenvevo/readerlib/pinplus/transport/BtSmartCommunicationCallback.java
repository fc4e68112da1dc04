/*
 * Runs GATT operations on a Handler thread, one message at a time, mapping each message code to a
 * single BluetoothGatt call. For most codes, message.obj carries the characteristic or descriptor
 * to act on. Writes use a CharacteristicWithValue, so the value is set on the characteristic in
 * the same step that writes it. A false return from a GATT call means the operation was not
 * started and is reported through Callback.onFatalError. Enabling notifications is the one
 * exception and reports nothing.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;

import com.fenvevo.readerlib.utils.HexUtils;

/**
 * Handles all the messages coming form the BTLE communication thread.
 */
@TargetApi(18)
public class BtSmartCommunicationCallback implements Handler.Callback {

    /**
     * Lets a write message carry its payload with it, so the value is set on the characteristic
     * only when the write runs on the handler thread.
     */
    static class CharacteristicWithValue {

        private final BluetoothGattCharacteristic mCharacteristic;
        private final byte[] mValue;

        CharacteristicWithValue(@NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            mCharacteristic = characteristic;
            mValue = value;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return mCharacteristic;
        }

        public byte[] getValue() {
            return mValue;
        }
    }

    /**
     * Told when a GATT operation could not be started.
     */
    public interface Callback {
        void onFatalError();
    }

    /**
     * The message.what codes this handler accepts; any other code throws.
     */
    public static final int MSG_DISCOVER_SERVICES = 10;
    public static final int MSG_READ_CHARACTERISTIC = 20;
    public static final int MSG_WRITE_CHARACTERISTIC = 30;
    public static final int MSG_READ_DESCRIPTOR = 40;
    public static final int MSG_WRITE_DESCRIPTOR = 50;
    public static final int MSG_ENABLE_NOTIFICATIONS = 60;

    private final BluetoothGatt mBluetoothGatt;
    private final Callback mCallback;

    BtSmartCommunicationCallback(BluetoothGatt bluetoothGatt, Callback callback) {
        mBluetoothGatt = bluetoothGatt;
        mCallback = callback;
    }

    @Override
    public boolean handleMessage(Message message) {
        new StringBuilder("Message to handle for GATT: ").append(message);
        switch (message.what) {
            case MSG_DISCOVER_SERVICES: {
                discoverServices();
                break;
            }

            case MSG_READ_CHARACTERISTIC: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) message.obj;
                readCharacteristic(characteristic);
                break;
            }

            case MSG_READ_DESCRIPTOR: {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) message.obj;
                readDescriptor(descriptor);
                break;
            }

            case MSG_WRITE_CHARACTERISTIC: {
                CharacteristicWithValue characteristicWithValue = (CharacteristicWithValue) message.obj;
                writeCharacteristic(characteristicWithValue);
                break;
            }

            case MSG_WRITE_DESCRIPTOR: {
                BluetoothGattDescriptor bluetoothGattDescriptor = (BluetoothGattDescriptor) message.obj;
                writeDescriptor(bluetoothGattDescriptor);
                break;
            }

            case MSG_ENABLE_NOTIFICATIONS: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) message.obj;
                enableNotifications(characteristic);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unkown message type");
            }
        }

        // Returning true tells the Handler the message is fully handled, so its own handleMessage
        // is not called.
        return true;
    }

    private void readDescriptor(@NonNull BluetoothGattDescriptor descriptor) {
        // A false return means the request was not queued, for example while another GATT
        // operation is still pending.
        if (!mBluetoothGatt.readDescriptor(descriptor)) {
            mCallback.onFatalError();
        }
    }

    private void readCharacteristic(@NonNull BluetoothGattCharacteristic characteristic) {
        if (!mBluetoothGatt.readCharacteristic(characteristic)) {
            mCallback.onFatalError();
        }
    }

    private void discoverServices() {
        if (!mBluetoothGatt.discoverServices()) {
            mCallback.onFatalError();
        }
    }

    private void writeDescriptor(@NonNull BluetoothGattDescriptor bluetoothGattDescriptor) {
        if (!mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor)) {
            mCallback.onFatalError();
        }
    }

    private void writeCharacteristic(@NonNull CharacteristicWithValue characteristicWithValue) {
        BluetoothGattCharacteristic characteristic = characteristicWithValue.getCharacteristic();
        byte[] value = characteristicWithValue.getValue();
        new StringBuilder("Writing ").append(HexUtils.bsToString(value, false)).append(" to ")
                .append(characteristic.getUuid());
        // The value is set just before the write because writeCharacteristic sends whatever value
        // the characteristic object holds at that moment.
        characteristic.setValue(value);

        if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
            mCallback.onFatalError();
        }
    }

    private void enableNotifications(@NonNull BluetoothGattCharacteristic characteristic) {
        new StringBuilder("Enabling notifications for ").append(characteristic.getUuid());
        // Only local notification delivery is changed, and unlike the other operations its boolean
        // result does not lead to onFatalError.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
    }
}
