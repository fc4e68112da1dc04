/*
 * Bridges a USB serial companion device to the service's IP threads. The run loop polls once per
 * second until a companion is activated, then until a permitted, activated USB device is plugged
 * in. It then opens the port with connect, starts the three IP threads and copies every chunk read
 * from the port into IpTxQueue. Other threads push bytes back to the device through write. A
 * broadcast receiver binds the companion on attach and tears the session down on detach. The
 * serial port is shared by the read loop, write and the receiver, guarded by two locks taken
 * read-first wherever both are held.
 */
package com.alnolix.pclservice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.alnolix.pclservice.PclService.PclLog;
import com.alnolix.pclutilities.PclUtilities;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import unnamed.ColumnRegistry;

/**
 * This thread runs during a connection with a USB companion.
 * It handles all incoming and outgoing transmissions.
 */
class UsbThread extends Thread {

    private static final String TAG = "PCLSERVICELIB_2.10.00";
    /**
     * Action of the permission-result broadcast, included in the receiver's filter built in the
     * constructor.
     */
    private static final String ACTION_USB_PERMISSION = "com.alnolix.pclservice.USB_PERMISSION";

    /**
     * mUsbConnected becomes true only after connect opens the port and is cleared by
     * closeUsbSerialPort; the inner read loop runs while both flags are true, and mThreadRunning
     * is cleared by cancel.
     */
    private boolean mUsbConnected, mThreadRunning;

    private UsbManager mUsbManager = null;
    /**
     * Set by connect or by an attach event when still null, and cleared when that companion's own
     * device is detached.
     */
    private PclUtilities.UsbCompanion mUsbCompanion = null;
    private UsbDeviceConnection mUsbDeviceConnection = null;
    private UsbSerialPort mUsbSerialPort;

    /**
     * The bluetooth service
     */
    private final BluetoothService bluetoothService;

    /**
     * Static, so every UsbThread instance shares them; connect and closeUsbSerialPort take the
     * read lock before the write lock, while write takes only the write lock.
     */
    private static final Object mUsbSerialPortWriteLock = new Object();
    private static final Object mUsbSerialPortReadLock = new Object();

    /**
     * Notified when a permission answer arrives, whether it was granted or refused.
     */
    private final Object mSyncObject = new Object();

    /**
     * Receives the USB permission, attach and detach events.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // usbDevice is only logged here; a missing extra prints as null through string
            // concatenation.
            if (ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice usbDevice;
                synchronized (this) {
                    usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // A missing extra defaults to false and is logged as a refusal.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        PclLog.i(TAG, "UsbThread: Permission granted for device\n" + usbDevice);
                    } // Permission denied
                    else {
                        PclLog.w(TAG, "UsbThread: Permission refused for device\n" + usbDevice);
                    }
                    // Either the permission has been granted or it has been refused.
                    // Either way, wake up whoever waits on mSyncObject.
                    synchronized (mSyncObject) {
                        mSyncObject.notify();
                    }
                }
            } else if ("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED".equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null) {
                        PclLog.i(TAG, "UsbThread: Device attached\n" + usbDevice);
                        if (mUsbCompanion == null) {
                            mUsbCompanion = bluetoothService.mPclUtil.getUsbCompanion(usbDevice);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null) {
                        PclLog.i(TAG, "UsbThread: Device attached\n" + usbDevice);
                        if (mUsbCompanion == null) {
                            mUsbCompanion = bluetoothService.mPclUtil.getUsbCompanion(usbDevice);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null) {
                        PclLog.w(TAG, "UsbThread: Device detached\n" + usbDevice);
                        if (mUsbCompanion != null && usbDevice.equals(mUsbCompanion.getUsbDevice())) {
                            // Closing the port clears mUsbConnected and nulls the port, which ends
                            // the read loop; the IP threads are cancelled next, and the companion
                            // is cleared last so a later attach can bind again.
                            closeUsbSerialPort();
                            manageDisconnectedSocket();
                            mUsbCompanion = null;
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers the receiver only when the USB system service is available; run unregisters it
     * when it ends.
     */
    public UsbThread(BluetoothService service) {
        bluetoothService = service;
        mUsbManager = (UsbManager) bluetoothService.getSystemService(Context.USB_SERVICE);
        if (mUsbManager != null) {
            Intent intent = new Intent(ACTION_USB_PERMISSION);
            PendingIntent.getBroadcast(bluetoothService, 0, intent, 0);

            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED");
            bluetoothService.registerReceiver(mUsbReceiver, filter);
        }
    }

    /**
     * Picks the first activated companion in list order and opens it only if permission was
     * already granted. No permission request is made here. Returns true only when the serial port
     * is open. Every failure logs, apart from a failed open, releases any opened device connection
     * and returns false, and run retries after a second.
     */
    private boolean connect() {
        mUsbConnected = false;

        // Find device
        UsbDevice usbDevice = null;

        PclUtilities.UsbCompanion usbCompanion;
        // The first activated companion wins and overwrites mUsbCompanion; the companions after it
        // are not examined.
        for (Iterator<PclUtilities.UsbCompanion> it = bluetoothService.mPclUtil.getUsbCompanions().iterator(); it.hasNext(); ) {
            usbCompanion = it.next();
            if (usbCompanion.isActivated()) {
                usbDevice = usbCompanion.getUsbDevice();
                mUsbCompanion = usbCompanion;
                break;
            }
        }
        if (usbDevice != null) {
            PclLog.d(TAG, "UsbThread: connect to " + mUsbCompanion.getName());
            if (mUsbManager.hasPermission(usbDevice)) {
                // Open a connection to the device.
                mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
                if (mUsbDeviceConnection != null) {
                    // Both locks are held while mUsbSerialPort is replaced and opened, so neither
                    // write nor the read loop can use a half-opened port.
                    synchronized (mUsbSerialPortReadLock) {
                        synchronized (mUsbSerialPortWriteLock) {
                            mUsbSerialPort = bluetoothService.mPclUtil.getUsbSerialPort(usbDevice);
                            if (mUsbSerialPort != null) {
                                try {
                                    mUsbSerialPort.open(mUsbDeviceConnection);
                                } catch (IOException e) {
                                    // Closed and nulled here so the failed connection is not kept
                                    // for later use.
                                    mUsbDeviceConnection.close();
                                    mUsbDeviceConnection = null;
                                    return false;
                                }
                                mUsbConnected = true;
                                return true;
                            } else {
                                PclLog.e(TAG, "UsbThread: connect getUsbSerialPort returns null!");
                                mUsbDeviceConnection.close();
                                mUsbDeviceConnection = null;
                            }
                        }
                    }
                } else {
                    PclLog.e(TAG, "UsbThread: connect openDevice returns null!");
                }
            } else {
                PclLog.e(TAG, "UsbThread: connect hasPermission returns false!");
            }
        } else {
            PclLog.e(TAG, "UsbThread: connect device is null!");
        }
        return false;
    }

    /**
     * The connection was established.
     * The 3 threads of IP connection are started.
     */
    private void manageConnectedSocket() {

        // The latch is created before the threads start so each can reach it; await returns once
        // its count of 3 reaches zero.
        bluetoothService.mLatch = new CountDownLatch(3);

        bluetoothService.mIpThread = new IpThread(bluetoothService);
        bluetoothService.mIpThread.start();

        // IpTxThread and IpRxThread are inner classes of the service, hence the qualified new on
        // the service instance.
        bluetoothService.mIpTxThread = bluetoothService.new IpTxThread(bluetoothService.IpTxQueue);
        bluetoothService.mIpTxThread.start();

        bluetoothService.mIpRxThread = bluetoothService.new IpRxThread(bluetoothService.IpRxQueue);
        bluetoothService.mIpRxThread.start();

        // If interrupted, the stack trace is printed and the read loop starts anyway.
        try {
            bluetoothService.mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PclLog.d(TAG, "UsbThread: manageConnectedSocket Threads running");
    }

    /**
     * The connection was lost: the 3 threads of IP connection are cancelled.
     */
    private void manageDisconnectedSocket() {
        // This runs from several paths, often more than once per disconnect; the null and isAlive
        // checks skip threads that were never started or have already ended.
        if (bluetoothService.mIpTxThread != null && bluetoothService.mIpTxThread.isAlive()) {
            bluetoothService.mIpTxThread.cancel();
        }
        if (bluetoothService.mIpRxThread != null && bluetoothService.mIpRxThread.isAlive()) {
            bluetoothService.mIpRxThread.cancel();
        }
        if (bluetoothService.mIpThread != null && bluetoothService.mIpThread.isAlive()) {
            bluetoothService.mIpThread.cancel();
        }
    }

    /**
     * stop thread
     */
    public void cancel() {
        PclLog.d(TAG, "UsbThread: Cancelling...");
        mThreadRunning = false;
        closeUsbSerialPort();
        interrupt();
    }

    /**
     * Called from the receiver, the read loop, cancel and the end of run. The port is closed under
     * both locks. The device connection is closed but its reference is kept, so a later call
     * closes it again.
     */
    public void closeUsbSerialPort() {
        // Close the serial port
        PclLog.w(TAG, "UsbThread: closeUsbSerialPort");
        synchronized (mUsbSerialPortReadLock) {
            synchronized (mUsbSerialPortWriteLock) {
                if (mUsbSerialPort != null) {
                    try {
                        mUsbSerialPort.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mUsbSerialPort = null;
                }
            }
        }
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
        }

        mUsbConnected = false;
    }

    @Override
    public void run() {
        PclLog.d(TAG, "UsbThread: Started");
        String activatedCompanion;
        byte[] buffer;
        int bytes;
        mThreadRunning = true;

        while (mThreadRunning) {
            // find an activated companion
            do {
                // Polls once per second until some companion is activated or the thread is
                // cancelled.
                activatedCompanion = bluetoothService.mPclUtil.getActivatedCompanion();
                if (activatedCompanion == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (mThreadRunning && (activatedCompanion == null));

            if (!mThreadRunning) {
                break;
            }

            PclLog.i(TAG, ColumnRegistry.concat("UsbThread: Activated companion = ", activatedCompanion));

            // wait for usb activated companion is plugged
            boolean usbPluggedCompanion;
            do {
                usbPluggedCompanion = false;
                PclLog.w(TAG, "UsbThread: getUsbDevices");
                // A device counts only if permission is already held and its companion is
                // activated; devices without permission are skipped and never asked for it.
                for (UsbDevice usbDevice : bluetoothService.mPclUtil.getUsbDevices()) {
                    if (mUsbManager.hasPermission(usbDevice)) {
                        // is it an activated companion?
                        PclLog.w(TAG, "UsbThread: getUsbCompanion");
                        PclUtilities.Companion usbCompanion = bluetoothService.mPclUtil.getUsbCompanion(usbDevice);
                        if ((usbCompanion != null) && usbCompanion.isActivated()) {
                            usbPluggedCompanion = true;
                        }
                    }
                }
                if (!usbPluggedCompanion) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (mThreadRunning && !usbPluggedCompanion);

            if (!mThreadRunning) {
                break;
            }

            PclLog.w(TAG, "UsbThread: Activated companion is plugged!");

            // Usb connection
            if (!connect()) {
                PclLog.e(TAG, "UsbThread: connect failed!");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    PclLog.d(TAG, "UsbThread: Interrupted");
                    break;
                }
            } else {

                // One first operation: launch Threads
                if (!mThreadRunning) {
                    PclLog.d(TAG, "UsbThread: Cancelled");
                } else {
                    manageConnectedSocket();
                }

                // Loop we are connected
                buffer = new byte[8192];
                while (mThreadRunning && mUsbConnected) {
                    // Read from the serial port
                    Arrays.fill(buffer, (byte) 0);
                    bytes = -1;
                    // bytes stays -1 when the port is null or the read fails, so nothing is
                    // queued; the IOException path closes the port, which ends the loop.
                    synchronized (mUsbSerialPortReadLock) {
                        if (mUsbSerialPort != null) {
                            try {
                                // Waits at most 100 ms, so the loop rechecks both flags regularly
                                // even when the device is silent.
                                bytes = mUsbSerialPort.read(buffer, 100);
                            } catch (IOException e) {
                                PclLog.d(TAG, "UsbThread: read IOException (serial port closed)");
                                closeUsbSerialPort();
                                manageDisconnectedSocket();
                            }
                        }
                    }
                    if (bytes > 0) {
                        try {
                            // Only the bytes actually read are copied; for example, a 12-byte read
                            // queues a new 12-byte array, since the buffer is overwritten on the
                            // next pass.
                            bluetoothService.IpTxQueue.put(Arrays.copyOf(buffer, bytes));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // For now simply go out of while loop
                            closeUsbSerialPort();
                            manageDisconnectedSocket();
                        }
                    }
                } // Running & Connected
                PclLog.w(TAG, "UsbThread: After Running && Connected");
                // Ends the IP threads of this session before the outer loop looks for a companion
                // again.
                manageDisconnectedSocket();
            }
        } // Running
        // Final cleanup when the thread stops: close the port, stop the IP threads and drop the
        // broadcast receiver.
        closeUsbSerialPort();
        manageDisconnectedSocket();
        bluetoothService.unregisterReceiver(mUsbReceiver);
        PclLog.d(TAG, "UsbThread: Ended");
    }

    /**
     * Write to the serial port
     *
     * @param buffer The bytes to write
     */
    public void write(byte[] buffer) {
        int bufferToWriteLength, bufferWrittenLength;
        synchronized (mUsbSerialPortWriteLock) {
            if (mUsbSerialPort != null) {
                bufferToWriteLength = 0;
                do {
                    try {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, bufferToWriteLength, buffer.length - bufferToWriteLength);
                        byte[] remaining = new byte[byteBuffer.remaining()];
                        byteBuffer.get(remaining);
                        bufferWrittenLength = mUsbSerialPort.write(remaining, 100);
                    } catch (IOException e) {
                        PclLog.w(TAG, "UsbThread: write IOException (stream closed)");
                        break;
                    }
                    bufferToWriteLength += bufferWrittenLength;
                } while (bufferToWriteLength < buffer.length);
            }
        }
    }

}
