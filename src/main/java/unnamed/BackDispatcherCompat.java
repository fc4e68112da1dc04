/*
 * Returns the back-navigation dispatcher of a given activity through one static call.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatcherCompat {
	public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
		return activity.getOnBackInvokedDispatcher();
	}
}
