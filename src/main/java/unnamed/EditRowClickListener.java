/*
 * Opens a dialog with a number field filled from the data set's current MDLQUANTITY_ND2. On OK,
 * the typed value is written back into that field and saved, then the list is redrawn. Cancel, a
 * blank field or unparsable text leaves the row unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * A click on a deposit line row or its edit button (StoreRowAdapter): the line's quantity
 * (MDLQUANTITY_ND2) is typed again, as the add dialog (DocumentDialog) takes it, and saved.
 */
public final class EditRowClickListener extends ListRowHolder {

    public EditRowClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        BaseListAdapter adapter = this.adapter;
        ClientDataSet lines = adapter.dataSet;
        Context context = adapter.context;
        EditText quantityEdit = new EditText(context);
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityEdit.setText(lines.getField("MDLQUANTITY_ND2").asString());
        new AlertDialog.Builder(context)
                .setView(quantityEdit)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = quantityEdit.getText().toString().trim();
                    // A field that is empty or holds only spaces closes the dialog without saving
                    // anything.
                    if (text.isEmpty()) {
                        return;
                    }
                    double quantity;
                    try {
                        // Turning a comma into a dot lets "2,5" parse as 2.5, since
                        // Double.parseDouble rejects the comma form.
                        quantity = Double.parseDouble(text.replace(',', '.'));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The quantity is written between edit() and save(true), and
                    // notifyDataSetChanged then redraws the rows with the saved value.
                    lines.edit();
                    lines.getField("MDLQUANTITY_ND2").setDouble(quantity);
                    lines.save(true);
                    adapter.notifyDataSetChanged();
                })
                .show();
    }
}
