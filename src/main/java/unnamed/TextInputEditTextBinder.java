/*
 * Moves an EndIconLayout's text watcher and active delegate onto the edit text of a new
 * TextInputLayout, and does nothing when that edit text is already the bound one.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputEditTextBinder {

    public final EndIconLayout binder;

    public TextInputEditTextBinder(EndIconLayout valueBinder) {
        binder = valueBinder;
    }

    public final void setLayout(TextInputLayout layout) {
        EndIconLayout availableBinder = binder;
        EditTextWatcher phonePattern = availableBinder.textWatcher;
        if (availableBinder.editText != layout.getEditText()) {
            TextView callerNumberField = availableBinder.editText;
            if (callerNumberField != null) {
                callerNumberField.removeTextChangedListener(phonePattern);
                // The focus listener is cleared only while it is still the one the active delegate
                // supplies, so a listener set by other code stays in place.
                if (availableBinder.editText.getOnFocusChangeListener() == availableBinder.activeDelegate().focusListener()) {
                    availableBinder.editText.setOnFocusChangeListener(null);
                }
            }
            EditText editText = layout.getEditText();
            availableBinder.editText = editText;
            // A layout without an edit text leaves the watcher detached, but the delegate is still
            // attached with null and re-applied.
            if (editText != null) {
                editText.addTextChangedListener(phonePattern);
            }
            availableBinder.activeDelegate().attachEditText(availableBinder.editText);
            availableBinder.applyDelegate(availableBinder.activeDelegate());
        }
    }
}
