package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Keeps a preference's text in step with its new value; the constructor picks which: in
 * Act_Preferences the society number's title shows the value, and for a list preference the
 * summary shows the entry of the value.
 */
public final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Act_Preferences activity;
    public final ListPreference listPreference;

    public SummaryChangeListener(Act_Preferences activity) {
        this.kind = 0;
        this.activity = activity;
        this.listPreference = null;
    }

    public SummaryChangeListener(ListPreference listPreference) {
        this.kind = 1;
        this.activity = null;
        this.listPreference = listPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                preference.setTitle(activity.getString(R.string.societyNumberTtitle) + " (" + value + ")");
                break;
            default:
                // The new value must be one of the entry values, or the array access throws.
                listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(value.toString())]);
                break;
        }
        // Returning true lets the change be stored.
        return true;
    }
}
