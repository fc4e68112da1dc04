/*
 * Base for a payment-terminal link that follows an Android lifecycle and reports connection
 * changes to a ResultNotifier. It holds the context, the system UsbManager, the terminal config, a
 * thread manager and a USB broadcast receiver. start registers that receiver for permission,
 * attach and detach broadcasts, then calls updateState, which notifies the listener only when the
 * connected flag changes. Subclasses supply presence checks, device listing, the connection test
 * and transaction start.
 */
package fr.fendato.android.tpe.core;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.List;
import java.util.Map;

import unnamed.ConnectionType4;
import androidx.lifecycle.DefaultLifecycleObserver;
import unnamed.PrinterConfig;
import androidx.core.content.ContextCompat;
import unnamed.ResultNotifier;
import unnamed.TerminalConfig;
import unnamed.ThreadManager;
import unnamed.UsbStateReceiver;

public abstract class TpeConnectionProtocol implements DefaultLifecycleObserver {
    public final Context context;
    public final UsbManager usbManager;
    public final TerminalConfig device;
    public PrinterConfig observer;

    /**
     * Null until the first updateState, so the first call always notifies the listener.
     */
    public Boolean connected = null;
    public ThreadManager threadManager;
    public ResultNotifier listener;
    public final UsbStateReceiver usbReceiver = new UsbStateReceiver(this);

    public abstract boolean isDevicePresent();

    public abstract void close();

    public void notifyDisconnected() {
        // Reports a disconnect without touching the connected field, so a later updateState still
        // compares against the old value.
        this.listener.notifyStateChanged(this.device, false);
    }

    public abstract List listDevices(ConnectionType4 connectionType);

    /**
     * Returns null for a null config or when no attached device has an id equal to config.address,
     * compared as decimal text.
     */
    public final UsbDevice findUsbDevice(TerminalConfig config) {
        if (config == null) {
            return null;
        }
        Map<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
        for (Map.Entry entry : deviceList.entrySet()) {
            // Device ids are compared as decimal text, for example address "1002" matches
            // getDeviceId() 1002.
            if (config.address.equals(((UsbDevice) entry.getValue()).getDeviceId() + "")) {
                return (UsbDevice) entry.getValue();
            }
        }
        return null;
    }

    public abstract boolean isConnected();

    public abstract void startTransaction(String amount, float total);

    public synchronized void updateState() {
        boolean isConnected = isConnected();
        // For example, a stored true and a new true send nothing, while true then false sends one
        // false notification.
        if (this.connected == null || isConnected != this.connected.booleanValue()) {
            this.connected = isConnected;
            this.listener.notifyStateChanged(this.device, isConnected);
        }
    }

    public final void start() {
        // getSystemService can return null where USB is unavailable, in which case no receiver is
        // registered and only the state check runs.
        if (this.usbManager != null) {
            IntentFilter filter = new IntentFilter("fr.fendato.android.tpe.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // The receiver is not exported, so it gets only the system USB broadcasts and this
            // app's own permission broadcast.
            ContextCompat.registerReceiver(this.context, this.usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        updateState();
    }

    public TpeConnectionProtocol(Context context, TerminalConfig terminalConfig, ThreadManager threadManager, ResultNotifier notifier) {
        this.context = context;
        this.device = terminalConfig;
        this.threadManager = threadManager;
        this.listener = notifier;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}
