/*
 * Turns a no-argument function into a platform back-invoked callback and registers or unregisters
 * such callbacks on a dispatcher passed in as a plain Object.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackNavigationCompat {
    public static final BackNavigationCompat INSTANCE = new BackNavigationCompat();

    /**
     * The returned callback runs the function each time back is invoked.
     */
    public final OnBackInvokedCallback asCallback(NoArgFunction function0) {
        return function0::invoke;
    }

    /**
     * Both Object arguments are cast at call time, so passing anything other than an
     * OnBackInvokedDispatcher and an OnBackInvokedCallback throws ClassCastException.
     */
    public final void register(Object onBackInvokedDispatcher, int priority, Object onBackInvokedCallback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) onBackInvokedCallback);
    }

    public final void unregister(Object onBackInvokedDispatcher, Object onBackInvokedCallback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) onBackInvokedCallback);
    }
}
