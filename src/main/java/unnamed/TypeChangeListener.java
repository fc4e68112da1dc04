package unnamed;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * Change of the payment terminal type in the settings: with no terminal, the device list and the
 * forced code go from the terminal category; otherwise the device list comes back with the
 * devices of that type, as the screen sets them up when it opens.
 */
public final class TypeChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;
    public final Preference bluetoothPref;
    public final ListPreference deviceListPref;
    public final EditTextPreference codePref;

    public TypeChangeListener(Act_Parameters activity, Preference bluetoothPref, ListPreference deviceListPref,
                              EditTextPreference codePref) {
        this.activity = activity;
        this.bluetoothPref = bluetoothPref;
        this.deviceListPref = deviceListPref;
        this.codePref = codePref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Act_Parameters activity = this.activity;
        if (activity.getString(R.string.pref_entry_none_value).equals(newValue)) {
            Act_Parameters.removePreferencesFrom(activity.tpeCategory, this.deviceListPref, this.codePref);
        } else {
            Act_Parameters.addPreferencesTo(activity.tpeCategory, this.deviceListPref);
            int devices = activity.getString(R.string.pref_entry_cb_interpam_tpe).equals(newValue)
                    ? R.array.cb_interpam_tpe : R.array.bluetooth_none;
            this.deviceListPref.setEntries(devices);
            this.deviceListPref.setEntryValues(devices);
        }
        return true;
    }
}
