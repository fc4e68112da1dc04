/*
 * Connects to a card reader over classic Bluetooth RFCOMM and exchanges raw bytes with it. The
 * constructor starts a ConnectThread that opens the socket. On success, that thread hands the
 * socket to a DataThread, which posts the ready signal to the main looper and then reads in a
 * loop. The DataThread feeds each chunk to an AirInputCacheManager, which calls back once a whole
 * message is assembled. Ready signals and complete messages reach the listener on the main thread,
 * but errors call the listener directly on whichever thread hit them. sendData only writes once
 * the DataThread exists, and cleanup drops the listener and closes the sockets.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.fenvevo.readerlib.pinplus.AirInputCacheManager;
import com.fenvevo.readerlib.utils.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BtClassicTransport implements PinPlusTransport {
    /**
     * The standard Serial Port Profile UUID, used to open the RFCOMM socket to the reader.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter mBluetoothAdapter;
    private ConnectThread mConnectThread;
    private DataThread mDataThread;
    private volatile TransportListener mTransportListener;
    /**
     * Set true only on the main thread when the DataThread starts, and cleared by cleanup or any
     * fatal error; isConnected reports it.
     */
    private boolean mIsTransportReady;
    private final Handler mHandler;

    public BtClassicTransport(TransportListener transportListener, String macAddress) {
        mTransportListener = transportListener;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());
        // Connecting starts immediately in the background, so the listener can be called before or
        // soon after the constructor returns.
        connect(macAddress);
    }

    private void connect(String macAdd) {
        BluetoothDevice mPinPlusDevice = mBluetoothAdapter.getRemoteDevice(macAdd);
        mConnectThread = new ConnectThread(mPinPlusDevice);
        mConnectThread.start();

    }

    @Override
    public void sendData(byte[] data) {
        // Data sent before the socket is connected, or after cleanup, is silently dropped.
        if (mDataThread != null) {
            mDataThread.write(data);
        }
    }

    @Override
    public void cleanup() {
        // Clearing the listener first means callbacks already posted to the main looper, and
        // errors raised while the sockets close below, no longer reach it.
        mTransportListener = null;
        mIsTransportReady = false;
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mDataThread = null;
        }
        if (mDataThread != null) {
            mDataThread.cancel();
            mDataThread = null;
        }

    }

    @Override
    public boolean isConnected() {
        return mIsTransportReady;
    }

    /**
     * May run on the connect thread, the read thread or the caller's thread, so the listener is
     * called on that thread and may be called more than once for one failure.
     */
    private void onFatalError(Exception e) {
        e.getMessage();
        mIsTransportReady = false;
        if (mTransportListener != null) {
            mTransportListener.onFatalTransportError();
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                // A failed socket creation leaves mmSocket null.
                onFatalError(e);
            }
            mmSocket = tmp;
        }

        public void run() {
            // Discovery is stopped first because an ongoing scan slows down a connection attempt.
            mBluetoothAdapter.cancelDiscovery();
            try {
                mmSocket.connect();
            } catch (IOException connectException) {
                // A failed connect closes the socket and reports the connect error to the listener.
                try {
                    mmSocket.close();
                } catch (IOException closeException) {
                    // If closing also fails, the listener gets two error callbacks: this one and
                    // the connect error below.
                    onFatalError(closeException);
                }
                onFatalError(connectException);
                return;
            }
            // Only reached when connect succeeded; the DataThread takes over the socket from here.
            manageConnectedSocket(mmSocket);
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                onFatalError(e);
            }
        }
    }

    private void manageConnectedSocket(BluetoothSocket socket) {
        mDataThread = new DataThread(socket);
        mDataThread.start();
    }

    private class DataThread extends Thread implements AirInputCacheManager.MessageListener {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        /**
         * Collects the raw chunks read from the socket and calls onMessageComplete on this thread
         * once a full message has arrived.
         */
        private AirInputCacheManager mAirInputCacheManager = new AirInputCacheManager(this);

        public DataThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                onFatalError(e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {

            //Inform that transport is ready
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsTransportReady = true;
                    if (mTransportListener != null) {
                        mTransportListener.onTransportReady();
                    }
                }
            });

            // The buffer is reused on every read; at most 1024 bytes are taken per read call.
            byte[] buffer = new byte[1024];
            int bytes;
            while (true) {
                try {
                    bytes = mmInStream.read(buffer);
                    // read() returns -1 at end of stream, which is reported through the
                    // IOException path.
                    if (bytes < 0) {
                        throw new IOException("End of stream");
                    }
                    // The chunk is copied out to exactly the bytes read, for example 20 bytes read
                    // gives a 20-byte array, because the next read overwrites the shared buffer.
                    byte[] bytesReceived = Arrays.copyOf(buffer, bytes);
                    new StringBuilder("Bytes received: ").append(HexUtils.bsToString(bytesReceived));
                    mAirInputCacheManager.addChunk(bytesReceived);
                } catch (IOException e) {
                    onFatalError(e);
                    // Any read error, including end of stream or a socket closed by cancel, ends
                    // the read loop and the thread.
                    break;
                }
            }
        }

        public void write(byte[] bytes) {
            new StringBuilder("write()").append(HexUtils.bsToString(bytes));
            try {
                // Runs on the caller's thread and blocks until the stream accepts the bytes.
                mmOutStream.write(bytes);
            } catch (IOException e) {
                onFatalError(e);
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                onFatalError(e);
            }
        }


        @Override
        public void onMessageComplete(final byte[] completeMessage) {
            // The assembled message is handed to the listener on the main thread; it is dropped if
            // cleanup has already cleared the listener.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTransportListener != null) {
                        mTransportListener.onReceive(completeMessage);
                    }
                }
            });
        }
    }
}
