/*
 * Turns spinner selections into text alignment on the mail settings activity's focused editor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_MailSettings;

public final class MailAlignmentListener implements AdapterView.OnItemSelectedListener {
    public final Act_MailSettings activity;

    public MailAlignmentListener(Act_MailSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // focusedEditor is read on every selection, so the alignment goes to whichever editor is
        // focused at that moment.
        Act_MailSettings act_MailSettings = this.activity;
        if (position == 0) {
            act_MailSettings.focusedEditor.setAlignLeft();
            return;
        }
        // Positions other than 0, 1 and 2 leave the alignment unchanged.
        if (position == 1) {
            act_MailSettings.focusedEditor.setAlignCenter();
        } else if (position == 2) {
            act_MailSettings.focusedEditor.setAlignRight();
        }
    }

    /**
     * Clearing the selection keeps the current alignment.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
