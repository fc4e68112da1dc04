package unnamed;

import android.view.Gravity;
import android.widget.RadioGroup;

import fr.fendato.android.nd2.Act_Preferences_Tickets;
import fr.fendato.android.nd2.R;

/**
 * Aligns the ticket note text as its radio buttons say, as loadSociety does for the stored
 * alignment: the left button centres the text, the other aligns it to the start.
 */
public final class NoteAlignListener implements RadioGroup.OnCheckedChangeListener {
    public final Act_Preferences_Tickets activity;

    public NoteAlignListener(Act_Preferences_Tickets activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.leftt) {
            this.activity.noteField.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            this.activity.noteField.setGravity(Gravity.TOP | Gravity.START);
        }
    }
}
