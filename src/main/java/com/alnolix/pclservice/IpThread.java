package com.alnolix.pclservice;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Message;

import com.alnolix.pclservice.PclService.PclLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/*

    This thread creates a local server socket, accepts a connection from
    a client, opens an input stream and an output stream, and then enters
    a read loop.

    The input stream read waits in a blocking read call.

    The input stream data is copied into a byte array, and this array
    buffer is added to the IpRx blocking queue.

    Data written through write() goes to the output stream.

 */

class IpThread extends Thread {
    /**
     * Message code sent to the update handler each time the local client disconnects.
     */
    private static final String LibraryTag = "PCLSERVICELIB_2.10.00";
    private static final int UPDATE_DISCONNECTED = 4920;
    private static final int RCVPORT = 5184;        // The local server port to which we connect

    private boolean mmIpRunning;
    private LocalServerSocket mmIpServerSocket;
    private LocalSocket mmIpSocket;
    private InputStream mmIpInStream;
    private OutputStream mmIpOutStream;
    /**
     * Static, so it is shared by every IpThread instance; write() and closeIpStreams() synchronize
     * on it.
     */
    private static final Object mIpOutStreamLock = new Object();   // Synchronization object - Ip output stream lock

    private final BluetoothService bluetoothService;

    public IpThread(BluetoothService bluetoothService) {
        this.bluetoothService = bluetoothService;  //Thread need to reference hosting service
        mmIpServerSocket = null;
        mmIpSocket = null;
        mmIpInStream = null;
        mmIpOutStream = null;
    }

    // Clean up sockets
    private void clean() {
        PclLog.d(LibraryTag, "IpThread: clean");
        if (mmIpSocket != null) {
            try {
                mmIpSocket.shutdownOutput();
                mmIpSocket.shutdownInput();
                mmIpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmIpSocket = null;
        }
        if (mmIpServerSocket != null) {
            try {
                mmIpServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmIpServerSocket = null;
        }
    }

    // Cleanly close the streams
    private void closeIpStreams() {
        PclLog.d(LibraryTag, "IpThread: closeIpStreams");
        if (mmIpInStream != null) {
            try {
                mmIpInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmIpInStream = null;
        }
        synchronized (mIpOutStreamLock) {
            if (mmIpOutStream != null) {
                try {
                    mmIpOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmIpOutStream = null;
            }
        }
        if (mmIpSocket != null) {
            try {
                mmIpSocket.shutdownOutput();
                mmIpSocket.shutdownInput();
                mmIpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmIpSocket = null;
        }
    }

    public void cancel() {
        PclLog.d(LibraryTag, "IpThread: cancel");
        mmIpRunning = false;
        if (mmIpSocket != null) {
            try {
                mmIpSocket.shutdownOutput();
                mmIpSocket.shutdownInput();
                mmIpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mmIpServerSocket != null) {
            try {
                mmIpServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mmIpInStream != null) {
            try {
                mmIpInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.interrupt();
    }

    public void run() {
        PclLog.d(LibraryTag, "IpThread: Started");
        try {
            String LOCAL_ADDR = "127.0.0.1";
            // The name only looks like an address. LocalServerSocket takes an abstract-namespace
            // name, so this is "127.0.0.1.5184", not a TCP port.
            mmIpServerSocket = new LocalServerSocket(LOCAL_ADDR + '.' + RCVPORT);
        } catch (IOException e) {
            PclLog.w(LibraryTag, "IpThread: new ServerSocket failed");
            // The latch is counted down even on failure, so manageConnectedSocket() does not wait
            // forever.
            bluetoothService.mLatch.countDown();
            return;
        }

        bluetoothService.mLatch.countDown();

        mmIpRunning = true;

        // After a disconnect, mmIpSocket is null, so the next pass accepts a new client. The
        // server socket stays open until clean().
        while (mmIpRunning) {
            // Outer loop - clear the buffer and accept a connection
            byte[] buf = new byte[8192];    // Max is 8K

            // Wait for local port connection
            if (mmIpSocket == null && mmIpServerSocket != null) {
                try {
                    // accept() blocks until a client connects; cancel() closing the server socket
                    // makes it throw.
                    mmIpSocket = mmIpServerSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                        PclLog.d(LibraryTag, "IpThread: Interrupted");
                        break;
                    }
                }
                if (mmIpSocket != null) {
                    PclLog.d(LibraryTag, "IpThread: Connection accepted");
                    try {
                        mmIpInStream = mmIpSocket.getInputStream();
                        mmIpOutStream = mmIpSocket.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Read loop until read failure
            if (mmIpInStream != null) {
                int count = 0;

                // Read the input stream until end of stream
                try {
                    count = mmIpInStream.read(buf);
                } catch (IOException e) {
                    PclLog.d(LibraryTag, "IpThread: IOException(read) " + e.getMessage());
                    closeIpStreams();
                    Message publishMsg = bluetoothService.mUpdateHandler.obtainMessage(UPDATE_DISCONNECTED);
                    // dispatchMessage runs the handler synchronously on this thread rather than
                    // posting to the handler's looper.
                    bluetoothService.mUpdateHandler.dispatchMessage(publishMsg);
                    continue;
                }

                if (count == -1) {
                    // End of stream
                    PclLog.d(LibraryTag, "IpThread: End of stream");
                    closeIpStreams();//Close IpStreams
                    Message publishMsg = bluetoothService.mUpdateHandler.obtainMessage(UPDATE_DISCONNECTED);
                    bluetoothService.mUpdateHandler.dispatchMessage(publishMsg);
                } else {
                    // Valid read data -- add it to the byte array queue
                    try {
                        byte[] out = Arrays.copyOf(buf, count);
                        bluetoothService.IpRxQueue.put(out);
                    } catch (InterruptedException e) {
                        PclLog.d(LibraryTag, "IpThread: InterruptedException(put)");
                        closeIpStreams();
                        Message publishMsg = bluetoothService.mUpdateHandler.obtainMessage(UPDATE_DISCONNECTED);
                        bluetoothService.mUpdateHandler.dispatchMessage(publishMsg);
                    }
                }
            }
        }// End main loop

        clean();
        PclLog.d(LibraryTag, "IpThread: Ended");
    }

    // Write to the Ip output stream
    public void write(byte[] buffer) {
        // Use a temporary object reference
        synchronized (mIpOutStreamLock) {
            OutputStream outStream = mmIpOutStream;
            if (outStream != null) {
                // Write the bytes out
                try {
                    outStream.write(buffer);
                    // The flush uses the field, not the local copy; this is consistent only
                    // because the lock prevents closeIpStreams() from nulling the field in
                    // between.
                    mmIpOutStream.flush();
                } catch (IOException e) {
                    PclLog.d(LibraryTag, "IpThread: write IOException");
                }
            }
        }
    }
}
