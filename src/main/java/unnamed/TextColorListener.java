package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_MailSettings;

import java.util.ArrayList;

/**
 * The mail settings' colour menu: the chosen colour is applied to the focused editor and kept as
 * the current text colour.
 */
public final class TextColorListener implements DialogInterface.OnClickListener {
    public final Act_MailSettings activity;
    public final ArrayList<TextColor> colors;

    public TextColorListener(Act_MailSettings activity, ArrayList<TextColor> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index comes straight from the dialog, so colors is in the order of the items shown.
        activity.textColor = colors.get(which).getColor();
        activity.focusedEditor.setTextColor(activity.textColor);
        dialog.dismiss();
    }
}
