/*
 * Binds ClientDataSet rows to list item views through BaseListAdapter. It wires the "SMONBMONEY"
 * EditText so the keyboard's Done or Enter action, or a click on a companion view, acts on it, and
 * it locks EditTexts when the adapter is not editable. Each edited value is handed to every
 * observer registered on the data set.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class EditableRowAdapter extends BaseListAdapter implements TextView.OnEditorActionListener {
    public static final int DEFAULT_VALUE;
    /**
     * When false, bindView disables every EditText row field and makes it unfocusable.
     */
    public final boolean editable;

    static {
        DEFAULT_VALUE = 0;
    }

    public EditableRowAdapter(final Context context, final ClientDataSet dataTable, final boolean editable) {
        super(context, 2131624423, dataTable);
        this.editable = editable;
    }

    /**
     * Returns true only for an EditText bound to "SMONBMONEY", which tells the base adapter the
     * listeners are already set; other fields and other view types return false.
     */
    @Override // unnamed.BaseListAdapter
    public final boolean hasCustomListener(final View view, final View view2, final String s) {
        if (view instanceof EditText) {
            final EditText editText = (EditText) view;
            if (s.equals("SMONBMONEY")) {
                editText.setOnEditorActionListener(this);
                editText.setActivated(true);
                // The click handler on that row child receives this adapter and the same EditText,
                // so a tap there acts on that field.
                view2.findViewById(2131429222).setOnClickListener(new ClickActionListener(2, this, editText));
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.BaseListAdapter
    public final void bindView(final View view, final View view2, final String value, final CursorRecord cursorRecord, final int n) {
        // Only EditText views are locked; other view types keep their enabled state even when the
        // adapter is read-only.
        if (!this.editable && (view instanceof EditText)) {
            view.setEnabled(false);
            view.setFocusable(false);
        }
    }

    /**
     * The loop runs over a copy of the observer list, so an observer can add or remove observers
     * during its callback without disturbing the loop.
     */
    @Override // unnamed.BaseListAdapter
    public final void onFieldEdited(final String fieldName, final String value) {
        // A typed count is told to the data set's observers field by field, as the framework's data set
        // tells its listeners of a changed value (OwnerCallback: the dialog's counted total).
        for (DataObserver observer : new java.util.ArrayList<>(this.dataSet.observers)) {
            observer.onVisitField(this.dataSet, value, fieldName);
        }
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // A hardware Enter arrives with a KeyEvent, and only its ACTION_DOWN is handled so the
        // key-up does not repeat the action; a soft keyboard's Done arrives with a null event and
        // IME_ACTION_DONE.
        if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (keyEvent == null && actionId == EditorInfo.IME_ACTION_DONE)) {
            ViewUtils2.hideKeyboard(this.context, textView);
            textView.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the keyboard is hidden.
        return false;
    }
}
