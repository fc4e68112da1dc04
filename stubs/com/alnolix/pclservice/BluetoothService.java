/*
 * Stand-in for the PCL service library's transport host (com.alnolix.pclservice.BluetoothService; the library is not
 * served by any registry): what its transport threads share. A terminal link (BluetoothThread or UsbThread) queues
 * the terminal's bytes on IpTxQueue, which IpTxThread hands to the local client of IpThread; the client's bytes,
 * queued by IpThread on IpRxQueue, go through IpRxThread to the running link. The terminal's address is the
 * companion activated in the pairing file. Nothing starts the threads here: PclService's stand-in is the terminal.
 */
package com.alnolix.pclservice;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.alnolix.pclutilities.PclUtilities;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BluetoothService extends Service {
    /** The serial port profile's service record. */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    volatile boolean mBtConnected;
    CountDownLatch mLatch;
    IpThread mIpThread;
    IpTxThread mIpTxThread;
    IpRxThread mIpRxThread;
    BluetoothThread mBtThread;
    UsbThread mUsbThread;
    final BlockingQueue<byte[]> IpTxQueue = new LinkedBlockingQueue<>();
    final BlockingQueue<byte[]> IpRxQueue = new LinkedBlockingQueue<>();
    BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    String mBtRemoteAddress;
    final Handler mUpdateHandler = new Handler(Looper.getMainLooper());
    PclUtilities mPclUtil;

    /** The terminal's address: the activated companion, null when none is. */
    String getBluetoothAddress() {
        return mPclUtil == null ? null : mPclUtil.getActivatedCompanion();
    }

    /** Takes the byte arrays of its queue in turn and delivers each, counted once in mLatch when it starts. */
    abstract class QueueThread extends Thread {
        private final BlockingQueue<byte[]> queue;
        private volatile boolean running = true;

        QueueThread(BlockingQueue<byte[]> queue) {
            this.queue = queue;
        }

        abstract void deliver(byte[] data);

        @Override
        public void run() {
            mLatch.countDown();
            try {
                while (running) {
                    deliver(queue.take());
                }
            } catch (InterruptedException ended) {
                // cancelled
            }
        }

        void cancel() {
            running = false;
            interrupt();
        }
    }

    /** The terminal's bytes to the local client. */
    class IpTxThread extends QueueThread {
        IpTxThread(BlockingQueue<byte[]> queue) {
            super(queue);
        }

        @Override
        void deliver(byte[] data) {
            if (mIpThread != null) mIpThread.write(data);
        }
    }

    /** The local client's bytes to the terminal, over the link that runs. */
    class IpRxThread extends QueueThread {
        IpRxThread(BlockingQueue<byte[]> queue) {
            super(queue);
        }

        @Override
        void deliver(byte[] data) {
            if (mBtThread != null) mBtThread.write(data);
            else if (mUsbThread != null) mUsbThread.write(data);
        }
    }
}
