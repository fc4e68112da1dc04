package unnamed;

import android.view.KeyEvent;

/**
 * Lets the superclass handle a key event, bypassing any override.
 */
public interface KeyDispatcher {
    /**
     * Passes the key event to the superclass implementation of dispatchKeyEvent.
     */
    boolean superDispatchKeyEvent(KeyEvent event);
}
