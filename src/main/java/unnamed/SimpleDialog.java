package unnamed;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The admin space's typed confirmation: shows its message (defaultText, none for a plain
 * confirmation) and a field; OK hands the typed text to clickListener.
 */
public final class SimpleDialog {
    public final Context context;
    public ShowDialogListener clickListener;
    public String defaultText;
    public AlertDialog dialog;

    public SimpleDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        EditText input = new EditText(context);
        clickListener.input = input;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(clickListener.action);
        if (defaultText != null) builder.setMessage(defaultText);
        builder.setView(input);
        builder.setCancelable(clickListener.cancellable);
        builder.setPositiveButton(android.R.string.ok, clickListener);
        if (clickListener.cancellable) builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.show();
    }

    /** Closes the dialog once shown. */
    public final void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
