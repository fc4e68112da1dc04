/*
 * Rewrites a list preference's title when the new value is "1" or "2". Each case appends a base
 * string and an option-specific string in parentheses, so the title reads base (option).
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

// Updates the list preference's title with the chosen option.
public final class ListPreferenceChangeListener2 implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final ListPreference preference;

    public ListPreferenceChangeListener2(Act_Preferences preferencesActivity, ListPreference listPref) {
        this.activity = preferencesActivity;
        this.preference = listPref;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        Act_Preferences mainActivity = this.activity;
        ListPreference listPref = this.preference;
        // Any other value leaves the title unchanged and is still accepted, since the method
        // returns true. A null newValue throws here.
        if (newValue.equals("1")) {
            StringBuilder title = new StringBuilder();
            ColumnRegistry.appendPreferenceStrings(mainActivity,
                    2132020642, title, " (", 2132018900);

            listPref.setTitle(title.append(")").toString());
        } else if (newValue.equals("2")){
            StringBuilder title = new StringBuilder();
            ColumnRegistry.appendPreferenceStrings(mainActivity,
                    2132020642, title, " (", 2132018899);
            listPref.setTitle(title.append(")").toString());
        }
        return true;
    }
}
