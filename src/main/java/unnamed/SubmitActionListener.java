package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The zip code field of the till's zip code dialog: the keyboard's action key (or Enter)
 * submits the code, as the OK button does.
 */
public final class SubmitActionListener implements TextView.OnEditorActionListener {
    public final ZipCodeDialog dialog;

    public SubmitActionListener(ZipCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A key event is acted on once, when the key goes down.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        dialog.submit();
        return true;
    }
}
