/*
 * Hides the soft keyboard when an editor reports a Next or Done action, and tells the TextView
 * that those two actions were handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public EditorActionHandler(EditorHost host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Masking with 255 keeps only the action bits of the IME options; 5 and 6 are the Next and
        // Done action codes.
        int action = actionId & 255;
        if ((action == 5 || action == 6) && v != null) {
            Object systemService = this.host.context.getSystemService("input_method");
            InputMethodManager keyboard = (InputMethodManager) systemService;
            keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        return action == 6 || action == 5;
    }

    public final EditorHost host;
}
