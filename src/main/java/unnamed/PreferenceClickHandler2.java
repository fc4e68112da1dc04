package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

/**
 * Opens the pad configuration picker (ConfigPickerDialog) when its preference is clicked.
 */
public final class PreferenceClickHandler2 implements Preference.OnPreferenceClickListener {

    public final Act_Preferences activity;

    public PreferenceClickHandler2(Act_Preferences activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new ConfigPickerDialog(activity).show();
        // Returning true marks the click as handled.
        return true;
    }
}
