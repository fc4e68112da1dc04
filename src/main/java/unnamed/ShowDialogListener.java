package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import fr.fendato.android.nd2.R;

/**
 * OK of the admin space's confirmation dialog: the action runs only when the text typed is the
 * action's name shown as the dialog's title; it is logged with the current user first.
 */
public final class ShowDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final boolean cancellable;
    public final String action;
    public final ActionCallback2 callback;
    public EditText input;

    public ShowDialogListener(Context context, boolean cancellable, String action, ActionCallback2 callback) {
        this.context = context;
        this.cancellable = cancellable;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (input != null && action.equals(input.getText().toString().trim())) {
            EventLogger2.log(context, "Act_ManageSpace", "", action, SessionManager.getInstance(context).currentUser);
            callback.onAction();
        } else {
            Toast.makeText(context, context.getString(R.string.info_reset_attempt), Toast.LENGTH_SHORT).show();
        }
    }
}
