package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of a FieldHandler's free-text box (the task form's subject and text): each typed
 * text is written into the box's column, as FieldEditListener does for the default views.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final FieldHandler handler;
    public final String field;

    public FieldTextWatcher(FieldHandler handler, String field) {
        this.handler = handler;
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        handler.onViewEdited(handler.rootView.findViewWithTag(field), field, text, text);
    }
}
