/*
 * Implements a Bluetooth Low Energy link to a card reader. The constructor registers a bond-state
 * receiver and asks the stack protector to connect. The protector's callbacks then drive the
 * sequence: service discovery, which subclasses resolve; power-state notifications, which either
 * wake the reader or proceed, with a bond check for some reader types; and enabling notifications
 * on the read characteristic. The completed descriptor write on the read characteristic marks the
 * transport ready. Outgoing data is queued as chunked writes, incoming notifications are
 * reassembled by the cache manager, and failures go through onCommunicationFailed, which tears
 * down once and reports a fatal error.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.model.BackendLogEvent;
import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.CacheManager;
import com.fenvevo.readerlib.pinplus.model.BaseMessage;
import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.pinplus.util.BluetoothDeviceUtils;
import com.fenvevo.readerlib.pinplus.util.ChunkUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
abstract class BtSmartTransport implements CacheManager.MessageCompleteListener, PinPlusTransport {

    /**
     * sendData passes this as the chunk size, and the number of chunks returned becomes the count
     * of write callbacks awaited.
     */
    private static final int CHUNK_SIZE = 20;
    /**
     * Client Characteristic Configuration descriptor UUID from the Bluetooth standard. Writing it
     * enables notifications, and its write on the read characteristic is what sets the transport
     * ready.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    private static final int DEVICE_POWER_STATE_OFF = 0x30;
    private static final int DEVICE_POWER_STATE_OFF_UNSECURED = 0x33;
    private static final int DEVICE_POWER_STATE_ON = 0x31;
    private static final int DEVICE_POWER_STATE_ON_UNSECURED = 0x34;
    /**
     * Used only for an Air reader that reports the off-unsecured state; every other off state
     * waits WAKEUP_TIMEOUT_MS.
     */
    private static final int WAKEUP_TIMEOUT_AIR_UNSECURED_MS = 5000;
    private static final int WAKEUP_TIMEOUT_MS = 3000;
    private final Context mContext;
    private final long mStartTime;
    private final Handler mTimeoutHandler;
    private final TransportListener mTransportListener;
    private BroadcastReceiver mBluetoothBondingStateReceiver;
    CacheManager mCacheManager;
    /**
     * Lets teardown run at most once even when a disconnect and a fatal error both call cleanup;
     * it is never reset, so a cleaned-up instance stays torn down.
     */
    private AtomicBoolean mIsCleanupInProgress = new AtomicBoolean();
    private boolean mIsSendingHeartBeat;
    private boolean mIsTransportReady;
    /**
     * Set once a NACK has been forwarded since the last sendData, so later NACKs for the same send
     * are dropped.
     */
    private boolean mNackReceived;
    /**
     * Last power-state byte reported by the reader; null before the first notification and after
     * cleanup.
     */
    private Byte mPowerState;
    BluetoothGattCharacteristic mPowerStateCharacteristic;
    BluetoothGattCharacteristic mReadCharacteristic;
    final ReaderParameters mReaderParameters;
    BluetoothGattCharacteristic mWakeCharacteristic;
    BluetoothGattCharacteristic mWriteCharacteristic;
    private BtSmartStackProtector mBtSmartStackProtector;
    /**
     * Write callbacks still expected for the current message; the listener hears onMessageSent
     * only when it drops to zero.
     */
    private int mChunksToSend = 0;
    private Handler mHeartBeatHandler;
    /**
     * Writes a single zero byte to the wake characteristic; the write callback for the wake
     * characteristic schedules the next one while heartbeats are required, forming a loop.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            mBtSmartStackProtector.addWriteCharacteristicAction(mWakeCharacteristic,
                    new byte[]{0});
        }
    };

    public BtSmartTransport(Context context, TransportListener transportListener, ReaderParameters readerParameters) {
        mContext = context;
        mTransportListener = transportListener;
        mReaderParameters = readerParameters;
        // Handlers built without a Looper bind to the constructing thread's Looper, so the
        // constructor must run on a thread that has one.
        mTimeoutHandler = new Handler();
        mHeartBeatHandler = new Handler();
        mBtSmartStackProtector =
                new BtSmartStackProtector(context, new BtSmartStackProtector.Callback() {
                    @Override
                    public void onDescriptorWritten(BluetoothGattDescriptor descriptor) {
                        // Only the configuration descriptor of the read characteristic counts;
                        // other descriptor writes are ignored.
                        if (descriptor.getCharacteristic().equals(mReadCharacteristic) &&
                                descriptor.getUuid().equals(
                                        UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG))) {
                            mIsTransportReady = true;
                            onTransportReady();
                        }
                    }

                    @Override
                    public void onConnected() {
                        onDeviceConnected();
                    }

                    @Override
                    public void onDisconnected() {
                        // Teardown happens before the listener is told, so it sees a transport
                        // that is already cleaned up.
                        cleanup();
                        mTransportListener.onTransportDisconnected();
                    }

                    @Override
                    public void onFatalError() {
                        onCommunicationFailed();
                    }

                    @Override
                    public void onServicesDiscovered() {
                        handleServicesDiscovered();
                    }

                    @Override
                    public void onCharacteristicWritten(BluetoothGattCharacteristic characteristic) {
                        if (characteristic.equals(mWriteCharacteristic)) {
                            // Each finished chunk write counts down; with three chunks queued, the
                            // third callback brings the count to zero and reports the message
                            // sent.
                            mChunksToSend--;
                            if (mChunksToSend == 0) {
                                mTransportListener.onMessageSent();
                            }
                        } else if (characteristic.equals(mWakeCharacteristic)) {
                            // A finished wake write is either the wake-up message or a heartbeat;
                            // in both cases the next heartbeat is scheduled if one is required.
                            if (isHeartbeatRequired()) {
                                sendHeartBeat();
                            }
                        }
                    }

                    @Override
                    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {

                    }

                    @Override
                    public void onDescriptorRead(BluetoothGattDescriptor descriptor) {

                    }

                    @Override
                    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
                        if (characteristic.equals(mPowerStateCharacteristic)) {
                            onPowerStateRead(characteristic.getValue());
                        } else if (characteristic.equals(mReadCharacteristic)) {
                            // Notified bytes are passed to the cache manager, which reassembles
                            // them and calls onMessageComplete once a message is whole.
                            mCacheManager.addChunk(characteristic.getValue());
                        }
                    }
                });

        // prepare runs before the bond receiver is registered and before the connection is
        // requested, so it precedes any protector callback this instance triggers.
        prepare();
        initBondingStateReceiver();
        mStartTime = System.currentTimeMillis();

        boolean isConnectingSuccessful =
                mBtSmartStackProtector.connect(mReaderParameters.getAddress());
        // A false result means no connection attempt started, so the transport fails immediately.
        if (!isConnectingSuccessful) {
            onCommunicationFailed();
        }
    }

    private void onPowerStateRead(byte[] powerState) {
        // Only the first byte of the notified value is read.
        mPowerState = powerState[0];
        if (mPowerState == DEVICE_POWER_STATE_OFF || mPowerState == DEVICE_POWER_STATE_OFF_UNSECURED) {
            // Device must be off and needs a wakeup message
            if (mIsTransportReady) {
                // An off state after setup is finished means the reader powered down during the
                // session, so the link is dropped rather than woken.
                mBtSmartStackProtector.disconnect();
            } else {
                mBtSmartStackProtector.addWriteCharacteristicAction(mWakeCharacteristic, getWakeUpMessage());

                int wakeUpTimeout = WAKEUP_TIMEOUT_MS;
                if (mPowerState == DEVICE_POWER_STATE_OFF_UNSECURED &&
                        mReaderParameters.getReaderType() == ReaderType.PINPLUS_AIR) {
                    // An Air reader in unsecured state gets a longer wake-up timeout
                    wakeUpTimeout = WAKEUP_TIMEOUT_AIR_UNSECURED_MS;
                }

                // Cancelled by onDevicePoweredOn when an on state arrives; otherwise the transport
                // fails after 3000 or 5000 ms.
                mTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.w("Wakeup timeout reached");
                        onCommunicationFailed();
                    }
                },wakeUpTimeout);
            }
        } else if (mPowerState == DEVICE_POWER_STATE_ON || mPowerState == DEVICE_POWER_STATE_ON_UNSECURED) {
            if (mIsTransportReady) {
                // Already set up, nothing to do
                return;
            }
            // Reached on the first on state, including the one that follows a successful wake-up.
            onDevicePoweredOn();
        }
    }

    private void onDevicePoweredOn() {
        if (isHeartbeatRequired()) {
            sendHeartBeat();
        }

        // Only the secured on state of an Air or Lite reader goes through the bond check; the
        // unsecured on state and all other reader types enable notifications right away.
        if (mPowerState == DEVICE_POWER_STATE_ON &&
                (mReaderParameters.getReaderType() == ReaderType.PINPLUS_AIR || mReaderParameters.isPinLite())) {
            int bondWaitingTimeMs = 2000;
            // Clearing the handler also cancels any pending wake-up timeout before the 2000 ms
            // bond wait is scheduled.
            mTimeoutHandler.removeCallbacksAndMessages(null);
            mTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mBtSmartStackProtector.isConnected()) {
                        Log.w("Transport no longer connected");
                        onCommunicationFailed();
                        return;
                    }

                    BluetoothDevice bluetoothDevice = mBtSmartStackProtector.getGatt().getDevice();
                    int bondState = bluetoothDevice.getBondState();
                    // An unbonded reader starts bonding, and the bond-state receiver calls
                    // onDeviceBonded when the BOND_BONDED broadcast arrives.
                    if (bondState != BluetoothDevice.BOND_BONDED) {
                        bondDevice(bluetoothDevice);
                    } else {
                        onDeviceBonded();
                    }
                }
            }, bondWaitingTimeMs);
        } else {
            mTimeoutHandler.removeCallbacksAndMessages(null);
            onReadyToCommunicate();
        }
    }

    private void initBondingStateReceiver() {
        mBluetoothBondingStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                final Bundle extras = intent.getExtras();
                switch (action) {
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        BluetoothDevice device =
                                extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
                        // Broadcasts about other devices are skipped; addresses are compared
                        // case-insensitively.
                        if (device == null || !device.getAddress()
                                .equalsIgnoreCase(mReaderParameters.getAddress())) {
                            break;
                        }
                        int previousBondState =
                                extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
                        int bondState = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE);

                        switch (bondState) {
                            case BluetoothDevice.BOND_BONDED:
                                Log.e("BONDING SUCCESSFUL");
                                onDeviceBonded();
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                // The init timeout is dropped while bonding is in progress;
                                // onDeviceBonded installs it again.
                                mTransportListener.cancelInitTimeout();
                                break;
                            case BluetoothDevice.BOND_NONE:
                                // Going from bonding to none is a failed bond and fails the
                                // transport; going from bonded to none starts a new bond. Other
                                // previous states do nothing.
                                if (previousBondState == BluetoothDevice.BOND_BONDING) {
                                    Log.w("Bonding failed with " + device.getName());
                                    onBondingFailed();
                                    break;
                                } else if (previousBondState == BluetoothDevice.BOND_BONDED) {
                                    // We got unbonded, for whatever reason
                                    bondDevice(device);
                                    break;
                                }
                        }
                        break;
                    default:
                        Log.w("Unhandled action " + action);
                        break;
                }
            }
        };

        // The adapter-state, device-found and scan-mode actions also reach this receiver, but they
        // hit the default branch and are only logged.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothBondingStateReceiver, filter);
    }

    /**
     * Bytes written to the wake characteristic when the reader reports an off state.
     */
    protected abstract byte[] getWakeUpMessage();

    private void onBondingFailed() {
        Log.w("onBondingFailed()");
        onCommunicationFailed();
    }



    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void bondDevice(BluetoothDevice device) {
        boolean bondSuccessful = BluetoothDeviceUtils.createBond(device);
        // A failed bond request is only logged and does not fail the transport.
        if (!bondSuccessful) {
            Log.e("Error while bonding!");
        }
    }

    /**
     * Bonding can finish before services were discovered, because the receiver reacts to any bond
     * change of the reader. Without the read characteristic, discovery is run again first.
     */
    private void onDeviceBonded() {
        // Bonding was successful
        mTransportListener.installInitTimeout();
        if (mReadCharacteristic != null) {
            onReadyToCommunicate();
        } else {
            Log.w("Bonding triggered before service discovery, triggering services discovery again");
            onDeviceConnected();
        }
    }

    private void onReadyToCommunicate() {
        // Enabling notifications ends in a descriptor write whose callback sets mIsTransportReady
        // and reports readiness.
        setCharacteristicNotification(mReadCharacteristic, true);
    }

    @Override
    public boolean isConnected() {
        // Needs both a live link and the finished descriptor setup, so it is false during
        // discovery, wake-up and bonding.
        return mBtSmartStackProtector.isConnected() && mIsTransportReady;
    }

    private void onDeviceConnected() {
        // Connection priority is only raised on Lollipop and later, where that GATT call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtSmartStackProtector.increaseConnectionPriority();
        }

        mBtSmartStackProtector.discoverServices();
    }

    private void handleServicesDiscovered() {

        BluetoothGatt bluetoothGatt = mBtSmartStackProtector.getGatt();

        List<UUID> pinPlusServiceUUUIDs = getPinPlusServiceUUUIDs();
        // The first UUID in the subclass's list that the GATT offers wins, so list order sets the
        // preference.
        for (UUID uuid : pinPlusServiceUUUIDs) {
            if (mBtSmartStackProtector.getGatt().getService(uuid) != null) {
                onPinPlusServiceFound(bluetoothGatt.getService(uuid));
                return;
            }
        }
        Log.e("'Discovery failed: No PIN+ Service found");
        onCommunicationFailed();
    }

    protected abstract void onPinPlusServiceFound(BluetoothGattService bluetoothGattService);

    protected abstract List<UUID> getPinPlusServiceUUUIDs();

    /**
     * Sends the data in chunks over the write characteristic.
     *
     * @param data The data to send
     */
    @Override
    public synchronized void sendData(byte[] data) {
        // A new send while chunks are still pending drops the queued actions and resets the count,
        // so the earlier message never gets onMessageSent.
        if (mChunksToSend != 0) {
            Log.w("Queue not empty, clearing queue");
            mBtSmartStackProtector.clearQueue();
            mChunksToSend = 0;
        }
        mNackReceived = false;
        if (isConnected()) {
            // Resetting the cache discards partial chunks left over from an earlier reply before
            // the new exchange starts.
            mCacheManager.reset();
            List<byte[]> chunks = ChunkUtil.chunk(encodeData(data), CHUNK_SIZE);
            // The count is set before any write is queued, so every write callback decrements the
            // full total.
            mChunksToSend = chunks.size();
            for (byte[] chunk : chunks) {
                mBtSmartStackProtector.addWriteCharacteristicAction(mWriteCharacteristic, chunk);
            }
        } else {
            Log.w("Device not connected");
            onCommunicationFailed();
        }
    }

    /**
     * Hook for subclasses; the default sends the bytes unchanged.
     */
    protected byte[] encodeData(byte[] data) {
        return data;
    }

    private boolean isHeartbeatRequired() {
        // Heartbeats are only needed for Lite readers on versions below Lollipop.
        if (!mReaderParameters.isPinLite()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private synchronized void sendHeartBeat() {
        if (mIsSendingHeartBeat) {
            return;
        }
        mHeartBeatHandler.postDelayed(heartBeatRunnable, 500);
        mIsSendingHeartBeat = false;
    }

    abstract void prepare();

    void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                       final boolean enabled) {
        // A missing characteristic or GATT sends a backend log event and fails the transport
        // instead of throwing.
        if (characteristic == null || mBtSmartStackProtector.getGatt() == null) {
            Log.w("Characteristic can not be null");

            JSONObject json = new JSONObject();
            try {
                json.put("android_ bt_transport", "characteristic_null");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BackendLogEvent event = new BackendLogEvent(json);
            CardReaderManager.getInstance().logToBackend(event);
            onCommunicationFailed();
            return;
        }

        // The local notification action is queued ahead of the descriptor write that tells the
        // reader to start notifying.
        mBtSmartStackProtector.addCharacteristicNotificationAction(characteristic);

        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        mBtSmartStackProtector.addWriteDescriptorAction(descriptor);
    }

    @Override
    public void onMessageComplete(byte[] message) {
        // Messages pass through the subclass decode hook before the NACK filter and the listener
        // see them.
        byte[] decode = decode(message);

        if (shouldForwardMessage(decode)) {
            mTransportListener.onReceive(decode);
        }
    }

    private boolean shouldForwardMessage(byte[] decode) {
        // Only the first NACK is forwarded, later ones are skipped
        if (decode == null || decode.length == 0) {
            // Empty or null messages cannot be parsed as a NACK, so they are always forwarded.
            return true;
        }

        BaseMessage baseMessage;

        try {
            baseMessage = new BaseMessage(decode, true);
        } catch (PinPlusParseErrorException e) {
            // Can happen on broken messages
            return true;
        }

        if (baseMessage.isNack()) {
            // The first NACK after a send sets the flag and is forwarded; a second one returns
            // false and is dropped until sendData clears the flag.
            if (mNackReceived) {
                return false;
            } else {
                mNackReceived = true;
            }
        }
        return true;
    }

    protected byte[] decode(byte[] message) {
        return message;
    }

    void sendTransportReady() {
        // Cleanup may have run after the descriptor write, for example on a disconnect; then
        // mIsTransportReady is false and the listener gets a fatal error instead of readiness.
        if (!mIsTransportReady) {
            Log.e("Transport has been disconnected while waiting for reader to wake up");
            onCommunicationFailed();
            return;
        }

        mTransportListener.onTransportReady();
    }

    /**
     * Called when the read characteristic's descriptor write completes; subclasses can override
     * it, and the default reports readiness at once.
     */
    protected void onTransportReady() {
        sendTransportReady();
    }

    private void onCommunicationFailed() {
        Log.e("onCommunicationFailed()");
        // Teardown first, so the listener sees a closed transport when the fatal error arrives.
        cleanup();
        mTransportListener.onFatalTransportError();
    }

    @Override
    public void cleanup() {
        // Only the first caller flips the flag and tears down; later calls return without doing
        // anything.
        if (mIsCleanupInProgress.compareAndSet(false, true)) {
            cleanBt();
        }
    }

    /**
     * Runs on whichever thread calls cleanup and blocks it for about 100 ms before closing.
     */
    private void cleanBt() {
        if (mBluetoothBondingStateReceiver != null) {
            mContext.unregisterReceiver(mBluetoothBondingStateReceiver);
            mBluetoothBondingStateReceiver = null;
        }

        mIsTransportReady = false;
        mPowerState = null;

        // Cancels pending wake-up and bond timeouts and heartbeats so none fire after teardown.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mHeartBeatHandler.removeCallbacksAndMessages(null);

        mBtSmartStackProtector.cleanup();
        // Enforce disconnection
        mBtSmartStackProtector.disconnect();
        // Give the Bluetooth stack some time to disconnect before closing
        SystemClock.sleep(100);
        // Close the bluetooth connection
        mBtSmartStackProtector.close();
    }

}
