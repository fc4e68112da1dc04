/*
 * Reacts to a formatting toggle in the label editor. It flags the text as changed and sets the
 * field's content again as plain text, putting the cursor back where it was.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.widget.CompoundButton;
import android.widget.EditText;

import fr.fendato.android.nd2.ActEtiquetteEditor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TextFormatListener implements CompoundButton.OnCheckedChangeListener {
    public final AtomicBoolean changed;
    public final EditText textField;

    public TextFormatListener(ActEtiquetteEditor activity, AtomicBoolean changed, EditText textField) {
        this.changed = changed;
        this.textField = textField;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int currentMode = ActEtiquetteEditor.currentMode;

        // The flag is set on every toggle, whether the button became checked or unchecked.
        this.changed.set(true);

        EditText textField = this.textField;
        // Built from toString(), so spans already in the field are not carried over.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(textField.getText().toString());

        // Read before setText, which moves the cursor; restoring it keeps the caret in place.
        int iSelectionStart = textField.getSelectionStart();
        textField.setText(spannableString);

        textField.setSelection(iSelectionStart);
    }
}
