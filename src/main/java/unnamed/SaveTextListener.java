package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * Saves the plain text typed in the mail settings' edit dialog as the message: each line becomes
 * a line of the message HTML.
 */
public final class SaveTextListener implements DialogInterface.OnClickListener {
    public final Act_MailSettings activity;
    public final EditText input;

    public SaveTextListener(Act_MailSettings activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = TextUtils.htmlEncode(input.getText().toString());
        activity.messageEditor.setHtml(text.replace("\n", "<br>"));
        dialog.dismiss();
    }
}
