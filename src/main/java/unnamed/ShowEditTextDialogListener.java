/*
 * On click, opens a dialog holding a three-line copy of a source EditText's text, titled from a
 * resource id. OK hands the source field and the dialog field to ClickHandler6 mode 0. Cancel,
 * back or an outside tap just dismiss the dialog.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_ConfigPad;
import androidx.appcompat.app.AlertDialog;

public final class ShowEditTextDialogListener implements View.OnClickListener {
    public final Act_ConfigPad activity;
    /**
     * A string resource id passed to setTitle.
     */
    public final int dialogTitle;
    public final EditText inputField;

    public ShowEditTextDialogListener(Act_ConfigPad configPad, EditText editText, int title) {
        this.activity = configPad;
        this.inputField = editText;
        this.dialogTitle = title;
    }

    @Override
    public final void onClick(View view) {
        Act_ConfigPad configPad = this.activity;
        EditText dialogInput = new EditText(configPad);
        EditText sourceField = this.inputField;
        // The dialog edits its own copy, so typing there does not change the source field
        // directly.
        dialogInput.setText(sourceField.getText());
        // Multi-line text starts in the upper corner.
        dialogInput.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogInput.setSingleLine(false);
        dialogInput.setLines(3);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(configPad);
        alertDialogBuilder.setView(dialogInput);
        alertDialogBuilder.setTitle(this.dialogTitle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new ClickHandler6(0, sourceField, dialogInput));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.show();
    }
}
