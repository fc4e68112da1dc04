/*
 * Static helpers around the platform back-invocation dispatcher: fetch an activity's dispatcher,
 * wrap a StoreOrderSheet in a BackCallbackAdapter and register it, and later unregister that
 * callback. Dispatchers are passed as Object and cast, so callers must pass back the value that
 * getBackDispatcher returned.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackDispatcherCompat2 {
   public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
      return activity.getOnBackInvokedDispatcher();
   }

   public static OnBackInvokedCallback registerBackCallback(Object dispatcher, StoreOrderSheet sheet) {
      Objects.requireNonNull(sheet);
      BackCallbackAdapter callback = new BackCallbackAdapter(sheet);
      BackApiHelper.registerCallback((OnBackInvokedDispatcher)dispatcher, callback);
      // The adapter is returned so the caller can keep it and hand it to unregisterBackCallback.
      return callback;
   }

   public static void unregisterBackCallback(Object dispatcher, Object callback) {
      OnBackInvokedCallback backCallback = BackApiHelper.asCallback(callback);
      ((OnBackInvokedDispatcher)dispatcher).unregisterOnBackInvokedCallback(backCallback);
   }
}
