/*
 * On click, opens an alert dialog whose EditText starts with the item's file name. The OK button
 * hands this listener and the edit text to EditConfirmListener, and the cancel button has no
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;

public final class EditDialogClickListener implements View.OnClickListener {
    public final ArchiveRequest item;
    public final boolean editable;
    public final ItemListAdapter host;

    public EditDialogClickListener(ItemListAdapter host, ArchiveRequest file, boolean editable) {
        this.host = host;
        this.item = file;
        this.editable = editable;
    }

    @Override
    public final void onClick(View v) {
        ConfigPickerDialog owner = this.host.model;
        EditText editText = new EditText(owner.context);
        editText.setText(this.item.fileName);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setView(editText);
        builder.setTitle(2132021327);
        // With a null listener, the negative button just closes the dialog.
        builder.setNegativeButton(17039360, null);
        builder.setPositiveButton(17039370, new EditConfirmListener(this, editText));
        builder.show();
    }
}
