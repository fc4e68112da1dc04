/*
 * Static helpers for Android's back-invocation API: find a view's dispatcher, wrap a Runnable as a
 * callback, and register or unregister it at overlay priority. Dispatcher and callback arrive as
 * Object and are cast, throwing ClassCastException on other types.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class OnBackInvokedHelper {
  public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(View view) {
    // Returns null when no dispatcher is found for the view.
    return view.findOnBackInvokedDispatcher();
  }

  public static OnBackInvokedCallback toBackInvokedCallback(Runnable runnable) {
    return (OnBackInvokedCallback) runnable::run;
  }

  public static void registerCallback(Object dispatcher, Object callback) {
    ((OnBackInvokedDispatcher) dispatcher)
        .registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_OVERLAY,
            (OnBackInvokedCallback) callback);
  }

  /**
   * Only removes a callback when given the same instance that was registered.
   */
  public static void unregisterCallback(Object dispatcher, Object callback) {
    ((OnBackInvokedDispatcher) dispatcher)
        .unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
  }
}
