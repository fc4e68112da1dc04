/*
 * Preference change listener that parses the new value's text as a boolean and passes it to the
 * activity's setPreferencesShown, together with the main category and the two stored preferences.
 */
package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;

public final class SecondaryToggleListener implements Preference.OnPreferenceChangeListener {
    public final Act_Parameters activity;
    public final Preference primaryPref;
    public final Preference secondaryPref;

    public SecondaryToggleListener(Act_Parameters activity, Preference primaryPref, Preference secondaryPref) {
        this.activity = activity;
        this.primaryPref = primaryPref;
        this.secondaryPref = secondaryPref;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so any other text passes
     * false. Returning true lets the change be stored.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object val) {
        Act_Parameters.setPreferencesShown(Boolean.valueOf(val.toString()), this.activity.mainCategory, this.primaryPref, this.secondaryPref);
        return true;
    }
}
