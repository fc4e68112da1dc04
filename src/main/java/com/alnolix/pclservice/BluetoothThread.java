package com.alnolix.pclservice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;

import com.alnolix.pclservice.PclService.PclLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/*
 *  This thread creates and connects a bluetooth socket, and then gets
 *  an input stream for reading
 *
 *  The read loop waits in a blocking read call for data from the input stream.
 *
 *  The input stream data is copied into a byte array and added to a
 *  byte array queue for processing by the IpTxThread
 *
 *  There is a queue exception handler which handles InterruptedExceptions
 *  thrown by blocking queues
 */

class BluetoothThread extends Thread {

    private static final String LibraryTag = "PCLSERVICELIB_2.10.00";

    private boolean mmBtRunning;
    private BluetoothDevice mmBtDevice;

    /**
     * One lock shared by every instance of this class; it guards the socket, both streams and the
     * closed flag, so write() never races a close.
     */
    private static final Object mBtSocketLock = new Object();   // Synchronization object - bluetooth socket lock
    private BluetoothSocket mmBtSocket;
    /**
     * Starts true so closeBtSocket() does nothing until a socket has been created; it is set false
     * as soon as one exists, whether or not it connects.
     */
    private boolean mmBtSocketClosed=true;
    private InputStream mmBtInStream;
    private OutputStream mmBtOutStream;

    // Bluetooth connection modes
    private int mmConnectMode = 0;                     // The bluetooth connection mode 0 auto, 1 insecure, 2 well-known uuid

    private final BluetoothService bluetoothService;

    public BluetoothThread(BluetoothService bluetoothService) {
        this.bluetoothService = bluetoothService;  //Thread need to reference hosting service
    }

    // Closes the socket, also releasing its internal socket and file descriptor
    private static void cleanClose(BluetoothSocket toClose) {
        if (toClose != null) {
            try {
                // Tears down the socket's internals before the normal close. A failure here is
                // only logged, so close() below is still attempted.
                cleanCloseFix(toClose);
            } catch (Exception e) {
                PclLog.e(LibraryTag, "Exception during BluetoothSocket close bug fix: " + e.toString());
            }
            try {
                toClose.close();
            } catch (Exception e) {
                PclLog.e(LibraryTag, "Exception during BluetoothSocket close: " + e.toString());
            }
        }
    }

    /**
     * Reaches the private mSocket and mPfd fields by reflection, shuts down and closes each one,
     * then nulls the field. If a field is missing or unreadable, its step is skipped after a log
     * line. Runs while holding the socket's own monitor.
     */
    private static void cleanCloseFix(BluetoothSocket toClose) throws IOException {
        synchronized (toClose) {
            Field socketField = null;
            LocalSocket socket = null;
            try {
                socketField = toClose.getClass().getDeclaredField("mSocket");
                socketField.setAccessible(true);
                socket = (LocalSocket) socketField.get(toClose);
            }
            catch (Exception e) {
                PclLog.e(LibraryTag, "Exception getting mSocket in cleanCloseFix(): " + e.toString());
            }
            if (socket != null) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
                try {
                    // Nulling the field makes BluetoothSocket.close() find nothing left to close a
                    // second time.
                    if (socketField != null) socketField.set(toClose, null);
                }
                catch (Exception e) {
                    PclLog.e(LibraryTag, "Exception setting mSocket = null in cleanCloseFix(): " + e.toString());
                }
            }
            Field mpfdField = null;
            ParcelFileDescriptor pfd = null;
            try {
                mpfdField = toClose.getClass().getDeclaredField("mPfd");
                mpfdField.setAccessible(true);
                pfd = (ParcelFileDescriptor) mpfdField.get(toClose);
            }
            catch (Exception e) {
                PclLog.e(LibraryTag, "Exception getting mPfd in cleanCloseFix(): " + e.toString());
            }
            if (pfd != null) {
                pfd.close();
                try {
                    if (mpfdField != null) mpfdField.set(toClose, null);
                }
                catch (Exception e) {
                    PclLog.e(LibraryTag, "Exception setting mPfd = null in cleanCloseFix(): " + e.toString());
                }
            }
        }
    }

    private void closeBtSocket() {
        synchronized (mBtSocketLock) {
            if (mmBtSocket != null) {
                if (!mmBtSocketClosed) {
                    // The flag makes repeated calls, from cancel(), the read loop and connect
                    // failures, close the socket only once.
                    cleanClose(mmBtSocket);
                    mmBtSocketClosed = true;
                }
            }
        }
    }

    private void closeBtStreams() {
        // The input stream is closed first, which unblocks a read() waiting in run().
        closeInStream();
        synchronized (mBtSocketLock) {
            if (mmBtOutStream != null) {
                try {
                    mmBtOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmBtOutStream = null;
            }
        }
        //Close the socket
        closeBtSocket();
        // This clears the flag that the read loop checks, so that loop ends after the current
        // pass.
        bluetoothService.mBtConnected = false;
    }

    // Connects the Bluetooth socket. There are two connection methods,
    // the hidden "insecure" method and the well-known UUID method.
    // The method that succeeds is remembered as the connection mode

    private boolean connect() {
        bluetoothService.mBtConnected = false;  //Assume not connected
        // Check if insecure method possible in current mode
        if (mmConnectMode != 2) {
            // Try the hidden "insecure" rfcomm method
            BluetoothDevice device = mmBtDevice;
            try {
                Method createInsecureRfcommSocket = device.getClass().getMethod("createInsecureRfcommSocket", int.class);

                try {
                    // Channel 7 is passed straight to the hidden method. Any failure here reverts
                    // a stored mode of 1 to auto, so the next attempt tries both methods again.
                    mmBtSocket = (BluetoothSocket) createInsecureRfcommSocket.invoke(device, 7);
                    mmBtSocketClosed = false;
                } catch (Exception e3) {
                    // Problem creating insecure connect handle
                    PclLog.d(LibraryTag, "BtThread: Failed to create socket(1)");
                    e3.printStackTrace();
                    if (mmConnectMode != 0) {
                        // Revert to auto mode
                        mmConnectMode = 0;
                        writeConnectMode(mmConnectMode);
                    }
                }
            } catch (Exception e2) {
                // Failed to get insecure method
                PclLog.d(LibraryTag, "BtThread: Failed to get method(1)");
                e2.printStackTrace();
                if (mmConnectMode != 0) {
                    // Revert to auto mode
                    mmConnectMode = 0;
                    writeConnectMode(mmConnectMode);
                }
            }

            // Try to connect the socket
            BluetoothSocket btSocket = mmBtSocket;
            if (btSocket != null) {
                PclLog.d(LibraryTag, "BtThread: Trying to connect(1)");
                try {
                    btSocket.connect();
                    bluetoothService.mBtConnected = true;   //Connection succeeded
                    // Only auto mode learns a mode. An explicit mode 1 is kept as it is.
                    if (mmConnectMode == 0) {
                        mmConnectMode = 1;
                        writeConnectMode(mmConnectMode);
                    }
                } catch (IOException e4) {
                    PclLog.d(LibraryTag, "BtThread: Connection failed(1)");
                    closeBtSocket();
                }
            }
        }

        // If not connected, try the the known UUID method
        // If we are here because the above insecure method failed, give the
        // terminal a moment to recover
        if (mmConnectMode != 1 && !bluetoothService.mBtConnected) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                PclLog.d(LibraryTag, "BtThread: Interrupted");
                // The interrupt flag is restored so the caller's sleep also sees it and stops the
                // retry loop.
                return bluetoothService.mBtConnected;
            }
            // Then try the well-known UUID method
            try {
                // Set before creation, so a failed create still lets a later close act on whatever
                // socket was left from the insecure attempt.
                mmBtSocketClosed = false;
                mmBtSocket = mmBtDevice.createRfcommSocketToServiceRecord(BluetoothService.SPP_UUID);
            } catch (IOException e5) {
                // Failed to create connect handle
                e5.printStackTrace();
                PclLog.d(LibraryTag, "BtThread: Failed to create socket(2)");
            }
            // Try to connect the socket
            BluetoothSocket btSocket = mmBtSocket;
            if (btSocket != null) {
                PclLog.d(LibraryTag, "BtThread: Trying to connect(2)");
                try {
                    btSocket.connect();
                    bluetoothService.mBtConnected = true;  //Connection succeeded
                    if (mmConnectMode == 0) {
                        mmConnectMode = 2;
                        writeConnectMode(mmConnectMode);
                    }
                } catch (IOException e6) {
                    PclLog.d(LibraryTag, "BtThread: Connection failed(2)");
                    closeBtSocket();
                }
            }
        }

        // If still not connected, sorry no joy, try again later
        if (bluetoothService.mBtConnected) {
            PclLog.d(LibraryTag, "BtThread: Connection succeeded");
        }

        return bluetoothService.mBtConnected;
    }

    // Manage Bluetooth connected socket
    private void manageConnectedSocket() {
        // Start ip thread
        bluetoothService.mLatch = new CountDownLatch(3);

        bluetoothService.mIpThread = new IpThread(bluetoothService);
        bluetoothService.mIpThread.start();

        // Start Ip Tx Thread
        bluetoothService.mIpTxThread = bluetoothService.new IpTxThread(bluetoothService.IpTxQueue);
        bluetoothService.mIpTxThread.start();

        // Start Ip Rx Thread
        bluetoothService.mIpRxThread = bluetoothService.new IpRxThread(bluetoothService.IpRxQueue);
        bluetoothService.mIpRxThread.start();

        try {
            bluetoothService.mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PclLog.d(LibraryTag, "manageConnectedSocket Threads running");
    }

    // Manage Bluetooth disconnected socket
    private void manageDisconnectedSocket() {
        // Cancel Ip Tx thread
        if (bluetoothService.mIpTxThread != null) {
            if (bluetoothService.mIpTxThread.isAlive()) {
                bluetoothService.mIpTxThread.cancel();
            }
        }

        // Cancel Ip Rx thread
        if (bluetoothService.mIpRxThread != null) {
            if (bluetoothService.mIpRxThread.isAlive()) {
                bluetoothService.mIpRxThread.cancel();
            }
        }

        // Cancel Ip thread
        if (bluetoothService.mIpThread != null) {
            if (bluetoothService.mIpThread.isAlive()) {
                bluetoothService.mIpThread.cancel();
            }
        }
    }

    //Read Bluetooth connection method from the preference file
    private int readConnectMode() {
        SharedPreferences prefs = bluetoothService.getApplicationContext().getSharedPreferences("com.alnolix.pclservicelib.PREFERENCE_FILE", Context.MODE_PRIVATE);
        // If nothing is stored yet, the mode defaults to 0 (auto).
        return prefs.getInt("ConnectMode", 0);
    }

    //Write the current Bluetooth connection method to the preference file
    private void writeConnectMode(int mode) {
        SharedPreferences prefs = bluetoothService.getApplicationContext().getSharedPreferences("com.alnolix.pclservicelib.PREFERENCE_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ConnectMode", mode);
        // commit() writes synchronously on this thread, so the mode is saved before the next
        // connect attempt reads it.
        editor.commit();
    }

    // Cancel the bluetooth thread
    public void cancel() {
        PclLog.d(LibraryTag, "BtThread: Cancelling...");
        mmBtRunning = false;
        // Closing the streams wakes the blocking read, and interrupt() wakes any sleep, so run()
        // notices that mmBtRunning is false.
        closeBtStreams();
        interrupt();
    }

    // Publicly available method to close the bluetooth input stream
    public void closeInStream() {
        synchronized (mBtSocketLock) {
            if (mmBtInStream != null) {
                try {
                    mmBtInStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Run the bluetooth thread
    public void run() {
        PclLog.d(LibraryTag, "BtThread: Started");

        // Cancel device discovery to save power, reduce CPU load, and speed up connection
        bluetoothService.mBtAdapter.cancelDiscovery();

        mmBtRunning = true;

        mmConnectMode = readConnectMode();

        // Do forever while thread is running
        do {
            // Outer loop - poll to see if new address exists
            // otherwise exit if the thread has been cancelled
            int seconds = 0;
            boolean connected = false;
            while (mmBtRunning) {
                bluetoothService.mBtRemoteAddress = bluetoothService.getBluetoothAddress();
                if (bluetoothService.mBtRemoteAddress == null) {
                    do {
                        PclLog.d(LibraryTag, "BtThread: No terminal configured!");
                        try {
                            // An interrupt here is swallowed, so only mmBtRunning can end this
                            // wait.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!mmBtRunning) {
                            break;
                        } else {
                            bluetoothService.mBtRemoteAddress = bluetoothService.getBluetoothAddress();
                        }
                    } while (bluetoothService.mBtRemoteAddress == null);
                }

                // Get the device
                if (mmBtRunning) {
                    mmBtDevice = bluetoothService.mBtAdapter.getRemoteDevice(bluetoothService.mBtRemoteAddress);

                    // Inner loop - try to connect to the device until connected or until the thread is cancelled
                    if (connect()) {
                        // Connected, so exit the inner loop
                        connected = true;
                        break;
                    } else {
                        // Not connected so pause, and try again if still running.
                        double sleepTime = 1000 * Math.pow(2, seconds);
                        try {
                            Thread.sleep((long) sleepTime);
                            if (seconds < 3) {
                                seconds++;
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            PclLog.d(LibraryTag, "BtThread: Interrupted");
                            // Interrupted while waiting, so stop the thread
                            break;
                        }
                    }
                } else {
                    // Thread cancelled so cleanly exit the outer loop
                    break;
                }
            }

            // Stop if the loop ended without a connection
            if (!connected) {
                // Cleanly exit the outer loop
                break;
            }

            //Connection was successful
            if (mmBtRunning) {
                // Connected, so get the in and out streams
                try {
                    // If this fails, the streams stay null; the read loop then sees count -1 and
                    // tears the connection down.
                    mmBtInStream = mmBtSocket.getInputStream();
                    mmBtOutStream = mmBtSocket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                manageConnectedSocket();
            } else {
                PclLog.d(LibraryTag, "BtThread: Cancelled");
            }

            // Loop to read input stream - max number of bytes is 8k
            int count;
            // Zeroing the buffer is not required for correctness, since only the first count bytes
            // are ever copied out.
            byte[] buf = new byte[8192];
            while (mmBtRunning && bluetoothService.mBtConnected) {

                // Clear the buffer before each read
                Arrays.fill(buf, (byte) 0);

                // Wait (block)  for bytes from input stream
                InputStream inStream = mmBtInStream;
                if (inStream != null) {
                    try {
                        count = inStream.read(buf);
                    } catch (IOException e) {
                        count = -1;
                        PclLog.d(LibraryTag, "BtThread: read IOException (stream closed)");
                    }
                } else {
                    count = -1;
                }

                if (count == -1) {
                    // Read failed because end of stream
                    PclLog.d(LibraryTag, "BtThread: read returns -1 (end stream)");
                    // After this the loop condition is false (mBtConnected was cleared), so
                    // control returns to the outer loop to reconnect after the 4 s pause.
                    closeBtStreams();//Close btStreams
                    manageDisconnectedSocket();//Manage disconnected socket
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e3) {
                        PclLog.d(LibraryTag, "BtThread: interrupted");
                    }
                } else {
                    // Copy read bytes to IpTx queue
                    try {
                        // A read of 0 bytes queues an empty array.
                        byte[] out = Arrays.copyOf(buf, count);
                        bluetoothService.IpTxQueue.put(out);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        closeBtStreams();//Close btStreams
                        manageDisconnectedSocket();
                    }
                }
            }
        } while (true);
        // End main do

        // Close the streams and socket
        closeBtStreams();//Close btStreams
        manageDisconnectedSocket();//Manage disconnected socket

        PclLog.d(LibraryTag, "BtThread: Ended");
    }

    // Write data to bluetooth connection
    public void write(byte[] buffer) {
        synchronized (mBtSocketLock) {
            if (mmBtOutStream != null) {
                try {
                    mmBtOutStream.write(buffer);
                } catch (IOException e) {
                    PclLog.d(LibraryTag, "BtThread: write IOException (stream closed)");
                }
            }
        }
    }
}
