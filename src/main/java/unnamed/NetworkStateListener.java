/*
 * Lifecycle hook that adds a connectivity listener to the shared ConnectivityMonitor on start and
 * removes it on stop. The monitor's network callback is unregistered once its listener set becomes
 * empty. Both steps lock the monitor, so adding and registering, or removing and unregistering,
 * each happen as one unit.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

public final class NetworkStateListener implements LifecycleListener {
    public final Context appContext;
    public final ConnectivityListener listener;

    public NetworkStateListener(Context context, ConnectivityListener listener) {
        // Converting to the application context means start and stop look up the monitor from the
        // same context, whatever context was passed in.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override // unnamed.LifecycleListener
    public final void onDestroy() {
    }

    @Override // unnamed.LifecycleListener
    public final void onStart() {
        ConnectivityMonitor monitor = ConnectivityMonitor.get(this.appContext);
        ConnectivityListener listener = this.listener;
        synchronized (monitor) {
            ((HashSet) monitor.listeners).add(listener);
            monitor.registerIfNeeded();
        }
    }

    @Override // unnamed.LifecycleListener
    public final void onStop() {
        ConnectivityMonitor monitor = ConnectivityMonitor.get(this.appContext);
        ConnectivityListener listener = this.listener;
        synchronized (monitor) {
            ((HashSet) monitor.listeners).remove(listener);
            // unregister the network callback once the last listener is gone
            if (monitor.registered && ((HashSet) monitor.listeners).isEmpty()) {
                NetworkCallbackHolder callbackHolder = (NetworkCallbackHolder) monitor.networkMonitor;
                ((ConnectivityManager) ((MemoizedSupplier) callbackHolder.connectivityManagerSupplier).get()).unregisterNetworkCallback((NetworkCallbackImpl) callbackHolder.networkCallback);
                monitor.registered = false;
            }
        }
    }
}
