/*
 * Changes the title of the barcode custom-length list preference so that it shows the newly chosen
 * value each time the watched preference changes.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Shows the new value after the title of the barcode length list preference.
 */
public final class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final Act_Preferences preferences;

    public ListPreferenceChangeListener(Act_Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        final Act_Preferences preferences = this.preferences;
        // Looks up the target by its key string on every call instead of using the preference
        // argument.
        final ListPreference listPreference = (ListPreference) preferences.findPreference(preferences.getString(R.string.key_barcode_custom_length));
        // For a new value of 13, the title becomes the base title followed by " (13)".
        listPreference.setTitle(preferences.activity.getString(R.string.pref_fixed_barcode_length_title) + " (" + o + ')');
        // Returning true accepts the change, so the new value gets stored.
        return true;
    }

}
