package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * "Quit without saving" of the mail settings' unsaved-changes dialog: the changes are left and the
 * pending action goes on.
 */
public final class DiscardClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Act_MailSettings activity;
    public final DiscardAction action;

    public DiscardClickListener(int kind, Act_MailSettings activity, DiscardAction action) {
        this.kind = kind;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        action.onCancel();
    }
}
