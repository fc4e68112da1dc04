/*
 * Hides the soft keyboard and clears focus when a text field receives Enter key-down or the IME
 * Done action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler3 implements TextView.OnEditorActionListener {

    public final fr.fendato.android.nd2.DepositLineHandler owner;

    public EditorActionHandler3(fr.fendato.android.nd2.DepositLineHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int event, KeyEvent keyEvent) {
        boolean isDownEnter = keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // A null KeyEvent means the call came from an IME action; 6 is EditorInfo.IME_ACTION_DONE.
        boolean isImeDone = keyEvent == null && event == 6;

        if (isDownEnter || isImeDone) {
            ViewUtils2.hideKeyboard(owner.context, view);
            view.clearFocus();
        }

        // Returns false, so the event is not consumed and default handling still runs.
        return false;
    }
}
