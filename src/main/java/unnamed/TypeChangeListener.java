package unnamed;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * Change of the payment terminal type in the settings: the session takes the type as at its start
 * (SessionManager.configureTerminal: its mode and a terminal of that type, which keeps the screens'
 * callbacks); with no terminal, the connection list, the address and the test payment go from the
 * terminal category; otherwise the connection list comes back with the connections of that type,
 * and the test payment, as the screen sets them up when it opens.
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
        // configureTerminal reads the type back from the settings, so it is stored first.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(preference.getKey(), (String) newValue).commit();
        SessionManager session = activity.appState;
        PaymentTerminal previous = session.terminal;
        session.terminal = null;
        session.configureTerminal((String) newValue);
        if (session.terminal != null && previous != null) session.terminal.callbacks.addAll(previous.callbacks);
        if (activity.getString(R.string.pref_entry_none_value).equals(newValue)) {
            Act_Parameters.removePreferencesFrom(activity.tpeCategory, this.deviceListPref, this.codePref, this.bluetoothPref);
        } else {
            Act_Parameters.addPreferencesTo(activity.tpeCategory, this.deviceListPref, this.bluetoothPref);
            int devices = activity.getString(R.string.pref_entry_cb_interpam_tpe).equals(newValue)
                    ? R.array.cb_interpam_tpe : R.array.bluetooth_none;
            this.deviceListPref.setEntries(devices);
            this.deviceListPref.setEntryValues(devices);
        }
        return true;
    }
}
