package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action of a quantity field in an expandable delivery row: Done, or Enter pressed on a
 * hardware keyboard, hides the keyboard and leaves the field, as EditableRowAdapter does.
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final BaseListAdapter adapter;

    public EditorDoneListener(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (keyEvent == null && actionId == EditorInfo.IME_ACTION_DONE)) {
            ViewUtils2.hideKeyboard(this.adapter.context, textView);
            textView.clearFocus();
        }
        return false;
    }
}
