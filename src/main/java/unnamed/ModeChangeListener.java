/*
 * Reacts to preference changes in one of three ways, chosen by kind. Kind 0 adds or removes six
 * alarm preferences of an Act_Parameters target. Kind 1 sets a ListPreference's summary to the
 * entry for the new value. Any other kind passes the change to an Act_Preferences_Store. Each
 * branch casts target without checking, so the object given to the constructor must match its
 * kind. Every branch returns true, so the new value is always accepted.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences_Store;

public final class ModeChangeListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public ModeChangeListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object o) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            // Boolean.valueOf is true only for the text "true", ignoring case; any other new value
            // removes the six alarm preferences.
            case 0: {
                // Shows or hides the dependent preferences depending on the new boolean value
                if (Boolean.valueOf(o.toString())) {
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmSoundPref);
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmVibratePref);
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmRepeatPref);
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmSnoozePref);
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmLightPref);
                    ((Act_Parameters)target).alarmCategory.addPreference(((Act_Parameters)target).alarmTestPref);
                    return true;
                }
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmSoundPref);
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmVibratePref);
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmRepeatPref);
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmSnoozePref);
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmLightPref);
                ((Act_Parameters)target).alarmCategory.removePreference(((Act_Parameters)target).alarmTestPref);
                return true;
            }
            case 1: {
                final ListPreference listPreference = (ListPreference)target;
                // findIndexOfValue gives -1 for a value not among the entry values, and indexing
                // the entries with -1 throws. Example: values {"a","b"} and new value "b" give
                // index 1, so the summary becomes the second entry.
                listPreference.setSummary(((ListPreference)target).getEntries()[((ListPreference)target).findIndexOfValue(o.toString())]);
                return true;
            }
            // Every kind other than 0 and 1 comes here, so such a listener needs an
            // Act_Preferences_Store as its target.
            default: {
                final Act_Preferences_Store act_Preferences_Store = (Act_Preferences_Store)target;
                // The stock list's summary follows the chosen value, as it is set when the screen opens.
                act_Preferences_Store.setSummaryFromValue(preference, o);
                return true;
            }
        }
    }
}
