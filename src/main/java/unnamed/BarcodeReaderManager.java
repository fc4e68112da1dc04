/*
 * Keeps one process-wide manager and a static ReaderConnection to a barcode reader service, and
 * forwards calls to that service through its BarcodeServiceProxy. getInstance has to run before
 * setCallback, setActive or release, because all three read the static connection it creates.
 * setCallback holds the manager's lock object, while the static setActive and release take no
 * lock. release unbinds and disconnects the connection and clears the instance, so the next
 * getInstance builds a new manager and a new connection.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidParameterException;

public final class BarcodeReaderManager implements ReaderHandle {
    /**
     * Shared by every caller. It stays null until the first getInstance and becomes null again
     * after release.
     */
    public static BarcodeReaderManager instance;
    public static ReaderConnection connection;
    public Object lock;

    /**
     * The first call creates the shared manager and its connection to the reader service; later calls
     * return it.
     */
    public static BarcodeReaderManager getInstance(Context context) {
        if (instance == null) {
            BarcodeReaderManager manager = new BarcodeReaderManager();
            // The lock is set before the manager is published, so getLock and setCallback never
            // see it null.
            manager.lock = new Object();
            // A new connection is made only when no instance exists, so repeated getInstance calls
            // reuse one binding.
            connection = new ReaderConnection(context);
            instance = manager;
        }
        return instance;
    }

    @Override
    public void onUnbind() {
    }

    @Override 
    public Object getLock() {
        return this.lock;
    }

    public void setCallback(final ReaderCallback mCb) {
        synchronized (this.lock) {
            ReaderConnection readerConnection = BarcodeReaderManager.connection;
            ReaderResult result = ReaderResult.S_OK;
            try {
                // A non-null callback is stored in ReaderConnection's static field and callbacks
                // are enabled on the service; null clears the field and disables them.
                if (mCb != null) {
                    ReaderConnection.readerCallback = mCb;
                    ((BarcodeServiceProxy) readerConnection.service).setCallbackEnabled(true);
                } else {
                    ReaderConnection.readerCallback = null;
                    ((BarcodeServiceProxy) readerConnection.service).setCallbackEnabled(false);
                }
            }
            catch (RemoteException ex) {
                // The static callback field is assigned before the remote call, so it keeps the
                // new value even when the service call throws.
                ex.printStackTrace();
                ReaderResult failedResult = ReaderResult.S_OK;
            }
            Log.i("ReaderManager", "SetReaderCallback() readerCallback = " + mCb);
        }
    }

    public static void setActive(final boolean activeStatus) {
        ReaderConnection readerConnection = BarcodeReaderManager.connection;
        Log.d("ReaderManager", "SetActive()");
        // The transaction sits between setting the client info to this app's package name and
        // resetting it to empty strings. A RemoteException jumps to the catch, which skips the
        // reset.
        try {
            BarcodeService service = readerConnection.service;
            String packageName = ReaderConnection.context.getPackageName();
            ((BarcodeServiceProxy) service).setClientInfo(packageName, "1.1.50");
            BarcodeServiceProxy proxy = (BarcodeServiceProxy) readerConnection.service;
            // Both parcels come from the pool and are recycled in finally, so they go back even
            // when transact throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Raw binder transaction 3 carrying the active flag
                data.writeInterfaceToken("com.cipherlab.barcodebase.IBarcodeReaderServiceInterface");
                data.writeInt(activeStatus ? 1 : 0);
                proxy.remote.transact(3, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, and
                // that lands in the outer catch.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
            ((BarcodeServiceProxy) readerConnection.service).setClientInfo("", "");
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        ReaderResult result = ReaderResult.S_OK;
    }

    public static void release() {
        ReaderConnection readerConnection = BarcodeReaderManager.connection;
        if (readerConnection != null) {
            // The service is unbound only while the bound flag is set, and the flag is then
            // cleared, so a second release skips unbinding. disconnect runs whether or not the
            // connection was bound.
            if (readerConnection.bound) {
                ReaderConnection.context.unbindService(readerConnection.serviceConnection);
                readerConnection.bound = false;
                Log.i("ReaderManager", "unbindBReaderService()");
            }
            try {
                BarcodeReaderManager.connection.disconnect();
            }
            catch (InvalidParameterException ex2) {
                ex2.printStackTrace();
            }
            catch (SecurityException ex) {
                ex.printStackTrace();
            }
            catch (IOException ex3) {
                ex3.printStackTrace();
            }
        }
        if (BarcodeReaderManager.instance != null) {
            try {
                BarcodeReaderManager.instance.finalize();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            // Clearing the instance makes the next getInstance create both a fresh manager and a
            // fresh connection.
            BarcodeReaderManager.instance = null;
        }
    }
}
