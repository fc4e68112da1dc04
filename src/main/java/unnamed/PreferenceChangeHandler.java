/*
 * Preference change listener whose behaviour is chosen by kind: 0 rebuilds the payment terminal
 * with a new address, and any other value shows or hides a preference inside a category. Both
 * branches return true, so the preference framework keeps the new value.
 */
package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Object target;
    public final Preference preference;

    public PreferenceChangeHandler(Object target, Preference preference, int kind) {
        this.kind = kind;
        this.target = target;
        this.preference = preference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference changedPreference, Object newValueObj) {
        int kind = this.kind;
        Preference preference = this.preference;
        Object target = this.target;
        switch (kind) {
            case 0:
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                Act_Parameters act_Parameters = (Act_Parameters) target;
                // The terminal status preference is disabled as soon as the address changes.
                act_Parameters.tpeStatusPref.setEnabled(false);
                // The session's terminal gets the new address (same device name, connection, type
                // and screens' callbacks), saved under the setting SessionManager.configureTerminal
                // reads, as FirstChangeListener does for a new connection type.
                PaymentTerminal terminal = act_Parameters.appState.terminal;
                String str = newValueObj.toString();
                TerminalConfig terminalSettings = new TerminalConfig(str, terminal.config.name, terminal.config.connectionType, terminal.config.tpeType);
                act_Parameters.appState.terminal = new PaymentTerminal(act_Parameters.getApplicationContext(), terminalSettings);
                // Without copying the old terminal's callbacks, listeners added before the change
                // would no longer hear from the replacement terminal.
                act_Parameters.appState.terminal.callbacks.addAll(terminal.callbacks);
                // The settings are stored as Gson JSON of the TerminalConfig, under a key read
                // from a string resource.
                PreferenceManager.getDefaultSharedPreferences(act_Parameters).edit()
                        .putString(act_Parameters.getString(2132020820), new Gson().toJson(terminalSettings)).apply();
                editTextPreference.setSummary(newValueObj.toString());
                return true;
            default:
                PreferenceCategory preferenceCategory = (PreferenceCategory) target;
                int i = Act_Preferences.defaultIndex;
                // Only Boolean.TRUE adds the preference to the category; FALSE or any other value
                // removes it.
                if (newValueObj.equals(Boolean.TRUE)) {
                    preferenceCategory.addPreference(preference);
                    return true;
                }
                preferenceCategory.removePreference(preference);
                return true;
        }
    }
}
