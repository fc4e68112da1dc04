package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences_EncoursCommercial;
import fr.fendato.android.nd2.R;

/**
 * Shows the label of the newly chosen balance display mode in the list preference's summary, in
 * the form the screen gives it at start; the value's label is found at the same index in the
 * copies of the entry arrays it was given.
 */
public final class EncoursListSummaryListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences_EncoursCommercial activity;
    public final String[] values;
    public final String[] labels;

    public EncoursListSummaryListener(Act_Preferences_EncoursCommercial activity, String[] values, String[] labels) {
        this.activity = activity;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // As at start, a value that matches no entry shows the first one, and a value present
        // twice shows its last match.
        int index = 0;
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i].equals(newValue)) {
                index = i;
            }
        }
        preference.setSummary(this.activity.getString(R.string.pref_dcytd_encours_desc) + " ( "
                + this.activity.getString(R.string.pref_dcytd_actuel) + this.labels[index] + " )");
        return true;
    }
}
