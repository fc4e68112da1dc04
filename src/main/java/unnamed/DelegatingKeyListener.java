/*
 * Wraps another KeyListener so that backspace and forward-delete presses go first to
 * KeyHandler.handleDelete, while every other call is passed straight to the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * KeyListener wrapper that handles delete and forward delete before delegating.
 */
public final class DelegatingKeyListener implements KeyListener {
    public final KeyListener delegate;

    public DelegatingKeyListener(final KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void clearMetaKeyState(final View view,
                                  final Editable content, final int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(final View view,
                             final Editable content, final int keyCode, final KeyEvent event) {
        // Only a true result from handleDelete consumes the key. On false, the same event falls
        // through to the delegate, so the wrapped listener's usual delete behaviour still runs.
        // Forward delete passes true as the last argument and backspace passes false.
        if ((keyCode == KeyEvent.KEYCODE_DEL && KeyHandler.handleDelete(content, event, false)) ||
                (keyCode == KeyEvent.KEYCODE_FORWARD_DEL && KeyHandler.handleDelete(content, event, true))) {
            // The delegate is skipped when the key is consumed here, so transient meta states are
            // reset here as they would be after any other key press.
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
            return true;
        } else if (delegate.onKeyDown(view, content, keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyOther(final View view, final Editable content,
                              final KeyEvent event) {
        return delegate.onKeyOther(view, content, event);
    }

    @Override
    public boolean onKeyUp(final View view,
                           final Editable content, final int keyCode, final KeyEvent event) {
        return delegate.onKeyUp(view, content, keyCode, event);
    }
}
