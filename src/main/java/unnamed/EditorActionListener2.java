package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_ManageSpace;

/**
 * Editor action of the store order options dialog's name field (kind 1): the keyboard's Done, or
 * Enter pressed on a hardware keyboard, submits the order as the validate button does. Kind 0:
 * the same keys on the admin space's code field check the login and code entered.
 */
public final class EditorActionListener2 implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // IME action 6 is Done; key code 66 is Enter, handled on key down only.
        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.kind == 0) {
                ((Act_ManageSpace) this.target).checkAdminLogin();
                return true;
            }
            OrderFragment.handleClick((OrderFragment) this.target);
            return true;
        }
        return false;
    }
}
