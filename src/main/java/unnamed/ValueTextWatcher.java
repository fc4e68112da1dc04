package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * The pad editor's description field: each keystroke becomes the selected button's description
 * (its content description), as the title field does for its text.
 */
public final class ValueTextWatcher implements TextWatcher {
    public final Act_ConfigPad configPad;

    public ValueTextWatcher(Act_ConfigPad configPad) {
        this.configPad = configPad;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        ConfigController selected = this.configPad.selectedGridItem;
        // With no grid item selected the typed text is dropped.
        if (selected != null) {
            selected.getConfig().description = text.toString();
            selected.applyConfig();
            this.configPad.configAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
