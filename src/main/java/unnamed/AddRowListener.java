package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.etiquette.EtiquetteRow;
import fr.fendato.android.nd2.ActEtiquetteEditor;

/**
 * OK of the label editor's new row dialog (FabClickListener kind 0): the table takes the cells per
 * line typed (only while it has no row yet), the row its width in cells and its fixed height, then
 * the row is added to the template, shown in the preview, and the dialog closes. A field left
 * empty or not a number keeps the value the table or row already has.
 */
public final class AddRowListener implements View.OnClickListener {
    public final ActEtiquetteEditor editor;
    public final EditText cellsPerLine;
    public final EtiquetteRow row;
    public final EditText cellWidth;
    public final EditText cellHeight;
    public final Dialog dialog;

    public AddRowListener(ActEtiquetteEditor editor, EditText cellsPerLine, EtiquetteRow row, EditText cellWidth, EditText cellHeight, Dialog dialog) {
        this.editor = editor;
        this.cellsPerLine = cellsPerLine;
        this.row = row;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (editor.table.getEtiquetteRowList().isEmpty()) {
            try {
                editor.table.setNbCellPerLine(Integer.parseInt(cellsPerLine.getText().toString().trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        try {
            row.setColSpan(Integer.parseInt(cellWidth.getText().toString().trim()));
        } catch (NumberFormatException ignored) {
        }
        try {
            row.setFixedHeight(Float.parseFloat(cellHeight.getText().toString().trim()));
        } catch (NumberFormatException ignored) {
        }
        editor.table.addEtiquetteRowList(row);
        editor.showPreview(true);
        dialog.dismiss();
    }
}
