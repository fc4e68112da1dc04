package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * Font size spinner of the mail settings: position 0 is size 1 (the editor's sizes run from 1 to
 * 7), applied to the focused editor.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final Act_MailSettings activity;
    public final int kind;

    public SpinnerSelectListener(Act_MailSettings activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        activity.focusedEditor.setFontSize(i + 1);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
