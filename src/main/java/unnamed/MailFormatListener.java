package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * The mail settings' formatting buttons, applied to the focused editor: kind 0 bold, 1 subscript,
 * 2 superscript, 3 redoes what the cancel button undid.
 */
public final class MailFormatListener implements View.OnClickListener {
    public final Act_MailSettings activity;
    public final int kind;

    public MailFormatListener(Act_MailSettings activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.focusedEditor.setBold();
                return;
            case 1:
                activity.focusedEditor.setSubscript();
                return;
            case 2:
                activity.focusedEditor.setSuperscript();
                return;
            default:
                activity.focusedEditor.redo();
        }
    }
}
