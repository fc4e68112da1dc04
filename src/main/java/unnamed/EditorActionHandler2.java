/*
 * Calls the dialog's onConfirm when the user presses Enter or the keyboard's Done action in a text
 * field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {
    public final StoreSessionDialog presenter;

    public EditorActionHandler2(StoreSessionDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onEditorAction(TextView name, int actionId, KeyEvent keyEvent) {
        // With a key event, only the Enter key-down counts, so the matching key-up does not
        // confirm a second time; without one, only IME_ACTION_DONE does.
        if (keyEvent != null) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                presenter.onConfirm();
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.onConfirm();
        }
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }
}
