package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

/** The main settings' text entry: the value typed becomes its summary and is kept. */
public final class NameChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;

    public NameChangeListener(Act_Parameters activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        preference.setSummary(String.valueOf(value));
        return true;
    }
}
