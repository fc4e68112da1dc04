/*
 * Static helpers that open, track and close one Bluetooth link. connectDevice blocks the calling
 * thread through all its attempts. cancelConnect, called while it runs, sets the cancelled flag
 * and closes the socket in flight so the blocking connect returns. The volatile statics are the
 * state both sides share: handler is the live link, connectingSocket is the socket being
 * connected, and busy marks a running connect. The other methods wrap the default adapter.
 */
package com.adyen.library.real;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.library.DeviceInfo;
import com.adyen.transport.MessageHandler;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth link to the payment device: an RFCOMM (serial port profile) socket whose streams
 * are handed to a MessageHandler. There is one link at a time; its state is reported with
 * "terminalConnectionStatus" broadcasts.
 */
public class BtConnection {

    private static final String tag = "adyen-lib-" + BtConnection.class.getSimpleName();

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Attempts are numbered 0 to 4 in the retry counter of the broadcasts.
     */
    private static final int CONNECTION_RETRY_COUNT = 5;

    /**
     * Set only after a socket connects and its handler starts, and cleared by disconnectDevice;
     * volatile so a write on one thread is seen by readers on others.
     */
    private static volatile MessageHandler handler;
    /**
     * Set for each attempt and cleared in the finally block, so cancelConnect can close the socket
     * that connect() is blocked on.
     */
    private static volatile BluetoothSocket connectingSocket;
    private static volatile boolean busy;
    private static volatile boolean cancelled;

    public static MessageHandler getHandler() {
        return handler;
    }

    /**
     * Connects to the device whose address is the device id, retrying up to 5 times unless the
     * attempt is cancelled. Throws the last failure when no attempt succeeds.
     */
    public static void connectDevice(final DeviceInfo deviceInfo, final Context context, final boolean reconnect) throws IOException {
        BluetoothAdapter adapter = getDefaultAdapter();
        // Checked before busy is set, so this failure leaves busy and cancelled as they were.
        if (adapter == null || !adapter.isEnabled()) {
            throw new IOException("Bluetooth is not enabled");
        }
        busy = true;
        // Reset here, so a cancelConnect made before this call has no effect on it.
        cancelled = false;
        IOException failure = null;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the outer
            // catch turns that into an IOException before any CONNECTING broadcast.
            BluetoothDevice device = adapter.getRemoteDevice(deviceInfo.getDeviceId());
            // The cancelled check runs before each attempt: a cancel during attempt 2 closes that
            // socket, its failure is recorded and broadcast, and attempt 3 never starts.
            for (int i = 0; i < CONNECTION_RETRY_COUNT && !cancelled; i++) {
                broadcast(context, TerminalConnectionStatus.CONNECTING, null, i);
                BluetoothSocket socket = null;
                try {
                    // Discovery is stopped before every attempt, because an ongoing discovery
                    // slows a connect.
                    if (adapter.isDiscovering()) {
                        adapter.cancelDiscovery();
                    }
                    socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                    // Published before connect() blocks, so cancelConnect can close it and make
                    // connect() throw.
                    connectingSocket = socket;
                    socket.connect();
                    MessageHandler messageHandler = new MessageHandler(deviceInfo.getFriendlyName());
                    messageHandler.start(socket, socket.getInputStream(), socket.getOutputStream(), context);
                    // Stored only after start returns without throwing, so isActive never sees a
                    // handler whose start failed.
                    handler = messageHandler;
                    broadcast(context, TerminalConnectionStatus.CONNECTED, null, i);
                    // Success returns at once; the finally block still clears connectingSocket and
                    // busy.
                    return;
                } catch (IOException e) {
                    Log.w(tag, "connect attempt " + i + " failed", e);
                    failure = e;
                    broadcast(context, TerminalConnectionStatus.CONNECTING_FAILED, e.getMessage(), i);
                    // Closed so a failed attempt leaves no open socket before the next one.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            failure = new IOException("Invalid device address: " + deviceInfo.getDeviceId(), e);
        } finally {
            connectingSocket = null;
            busy = false;
        }
        // Reached when all attempts fail, when the address is invalid, or when a cancel comes
        // before any attempt failed; in that last case the error is "Connection cancelled",
        // otherwise it is the last failure.
        throw failure != null ? failure : new IOException("Connection cancelled");
    }

    public static void disconnectDevice() {
        // handler is cleared before close, so isActive reports false at once and a second call
        // finds null and does nothing.
        MessageHandler messageHandler = handler;
        handler = null;
        if (messageHandler != null) {
            messageHandler.close();
        }
    }

    /**
     * Stops a running connect: no more attempts are made and the socket being connected is closed.
     */
    public static void cancelConnect() {
        // Set before the socket is closed, so the loop sees it as soon as the closed socket makes
        // connect() fail.
        cancelled = true;
        // Read into a local because connectDevice may clear the field at any moment.
        BluetoothSocket socket = connectingSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(tag, "cancel connect", e);
            }
        }
    }

    public static boolean isActive() {
        MessageHandler messageHandler = handler;
        // Both a stored handler and that handler's own connection state must hold.
        return messageHandler != null && messageHandler.isConnected();
    }

    public static boolean isBusy() {
        return busy;
    }

    public static boolean isOn() {
        BluetoothAdapter adapter = getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isDiscovering() {
        BluetoothAdapter adapter = getDefaultAdapter();
        return adapter != null && adapter.isDiscovering();
    }

    public static void cancelDiscovery() {
        BluetoothAdapter adapter = getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Precondition: the device has a Bluetooth adapter, since getDefaultAdapter returns null
     * otherwise.
     */
    public static Set<BluetoothDevice> getBondedDevices() {
        return getDefaultAdapter().getBondedDevices();
    }

    public static BluetoothAdapter getDefaultAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothDevice getRemoteDevice(String address) {
        return getDefaultAdapter().getRemoteDevice(address);
    }

    private static void broadcast(Context context, TerminalConnectionStatus status, String message, int retryCounter) {
        // The action and the status extra share the name "terminalConnectionStatus". The message
        // extra is added only when non-null, so receivers must allow for it missing. Local
        // broadcasts reach receivers in this app only.
        Intent intent = new Intent("terminalConnectionStatus");
        intent.putExtra("terminalConnectionStatus", status);
        intent.putExtra("terminalConnectionRetryCounter", retryCounter);
        if (message != null) {
            intent.putExtra("terminalConnectionMessage", message);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
