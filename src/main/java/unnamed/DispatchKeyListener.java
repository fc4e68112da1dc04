/*
 * Forwards each key event it is asked to dispatch to dispatchKeyEventToSuper on the
 * KeyEventActivity given at construction, and returns that result.
 */
package unnamed;

import android.view.KeyEvent;

public final class DispatchKeyListener implements KeyDispatcher {
    public final KeyEventActivity delegate;

    public DispatchKeyListener(KeyEventActivity delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEventToSuper(event);
    }
}
