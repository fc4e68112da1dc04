/*
 * Bridges the four listener kinds a FieldHandler attaches in setUp to one call, onViewEdited. Each
 * event becomes a string passed as both the stored value and the displayed text. The handler then
 * decides whether to write it (not while refresh has it locked) and switches the data set out of
 * browse mode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * The default edit listener of a FieldHandler's view: a typed text, a checked state or a chosen
 * item is written into the view's column.
 */
public final class FieldEditListener implements TextWatcher, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public final FieldHandler handler;
    public final View view;
    public final String field;

    public FieldEditListener(FieldHandler handler, View view, String field) {
        this.handler = handler;
        this.view = view;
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
        // Fires for every keystroke and for refresh's own setText; onViewEdited returns early
        // while locked, so only typing is written.
        handler.onViewEdited(view, field, text, text);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Booleans are stored as "true"/"false" (ColumnFormat.BOOLEAN).
        handler.onViewEdited(view, field, String.valueOf(checked), String.valueOf(checked));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The item's String.valueOf is stored; with FieldChoiceAdapter getItem returns the
        // choice's code, not its label, so the code is written.
        String text = String.valueOf(parent.getItemAtPosition(position));
        handler.onViewEdited(view, field, text, text);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        String text = String.valueOf(parent.getItemAtPosition(position));
        // Same write as onItemClick, for an AdapterView that setUp gave setOnItemSelectedListener.
        handler.onViewEdited(view, field, text, text);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
