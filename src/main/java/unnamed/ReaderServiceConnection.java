/*
 * A service connection that turns the reader service's binder into a ReaderServiceInterface and
 * stores it on the ReaderManager. It then marks the manager connected and wakes one thread waiting
 * on the manager's lock. Disconnection does nothing here.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public final class ReaderServiceConnection implements ServiceConnection {
    public final ReaderManager manager;

    public ReaderServiceConnection(ReaderManager readerManager) {
        this.manager = readerManager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ReaderManager readerManager = this.manager;
        ReaderServiceInterface service;
        // A null binder still marks the manager connected, with a null service.
        if (iBinder == null) {
            service = null;
        } else {
            // Use the local interface when the service runs in-process, otherwise wrap the binder in a proxy
            IInterface localInterface = iBinder.queryLocalInterface("com.cipherlab.barcodebase.IBarcodeReaderServiceInterface");
            if (localInterface != null && localInterface instanceof ReaderServiceInterface) {
                service = (ReaderServiceInterface) localInterface;
            } else {
                ReaderServiceProxy proxy = new ReaderServiceProxy();
                service = proxy;
                // The proxy keeps the raw binder for calls to a service in another process.
                proxy.remote = iBinder;
            }
        }
        readerManager.service = service;
        readerManager.connected = true;
        synchronized (readerManager.lock) {
            // notify wakes a single waiter; service and connected are both set before it, so that
            // waiter sees them.
            readerManager.lock.notify();
        }
        Log.i("ReaderManager", "onServiceConnected()");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
