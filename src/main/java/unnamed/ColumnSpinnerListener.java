/*
 * Spinner listener for a label editor. When the user picks a column, it records the column as a
 * database field on the styled text. It then inserts the column's name at the EditText caret and
 * moves the caret past it. Column names come from the editor's current cursor, indexed by spinner
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import fr.fendato.android.etiquette.EtiquetteStyledText;
import fr.fendato.android.nd2.ActEtiquetteEditor;

public final class ColumnSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActEtiquetteEditor editor;
    /**
     * One-element array so the count is shared with whoever created the listener and survives
     * across callbacks.
     */
    public final int[] selectionCount;
    public final EtiquetteStyledText styledText;
    public final EditText editText;

    public ColumnSpinnerListener(ActEtiquetteEditor actEtiquetteEditor, int[] selectionCount, EtiquetteStyledText etiquetteStyledText, EditText editText) {
        this.editor = actEtiquetteEditor;
        this.selectionCount = selectionCount;
        this.styledText = etiquetteStyledText;
        this.editText = editText;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int[] count = this.selectionCount;
        count[0] = count[0] + 1;
        // The first selection comes from the initial spinner setup and is ignored.
        if (count[0] > 1) {
            this.styledText.addBDField(this.editor.cursor.getColumnNames()[position]);
            int selectionStart = this.editText.getSelectionStart();
            this.editText.getText().insert(selectionStart, this.editor.cursor.getColumnNames()[position]);
            // Example: caret at 4 and a 5-character name puts the caret at 9, just after the
            // inserted text.
            this.editText.setSelection(this.editor.cursor.getColumnNames()[position].length() + selectionStart);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
