package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A question put before an action: its OK button (DialogButtonHandler's default kind) runs the
 * listener's onConfirm and closes the dialog.
 */
public class ValidationDialog extends AlertDialog {
    public final DiscardAction listener;

    public ValidationDialog(Context context, String message, DiscardAction listener) {
        super(context);
        this.listener = listener;
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogButtonHandler(this, 2));
    }
}
