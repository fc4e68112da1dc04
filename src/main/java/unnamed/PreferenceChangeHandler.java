package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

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
                // The terminal status preference is disabled right away, while the new address is
                // pushed to the observer and persisted.
                act_Parameters.tpeStatusPref.setEnabled(false);
                PaymentTerminalManager manager = act_Parameters.appState.terminal;
                String str = newValueObj.toString();
                TerminalSettings terminalSettings = manager.settingsHolder.settings;
                terminalSettings.address = str;
                manager.observer.update(terminalSettings);
                manager.settingsHolder.persist();
                editTextPreference.setSummary(newValueObj.toString());
                return true;
            default:
                PreferenceCategory preferenceCategory = (PreferenceCategory) target;
                int i = Act_Preferences.defaultIndex;
                // Any value other than Boolean.TRUE, including null-like strings, removes the
                // preference.
                if (newValueObj.equals(Boolean.TRUE)) {
                    preferenceCategory.addPreference(preference);
                    return true;
                }
                preferenceCategory.removePreference(preference);
                return true;
        }
    }
}
