/*
 * Shows or hides two text preferences of the store screen inside a category as a boolean
 * preference changes.
 */
package unnamed;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import fr.fendato.android.nd2.Act_Preferences_Store;

public final class PreferenceToggleListener3 implements Preference.OnPreferenceChangeListener {
    public final PreferenceCategory category;
    public final Act_Preferences_Store store;

    public PreferenceToggleListener3(Act_Preferences_Store store, PreferenceCategory category) {
        this.store = store;
        this.category = category;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Act_Preferences_Store act_Preferences_Store = this.store;
        // newValue must be a Boolean; any other type throws ClassCastException.
        boolean booleanValue = ((Boolean) newValue).booleanValue();
        int i = Act_Preferences_Store.DEFAULT_INDEX;
        EditTextPreference editTextPreference = act_Preferences_Store.firstTextPreference;
        PreferenceCategory preferenceCategory = this.category;
        // True adds both text preferences to the category and false removes both, so the pair
        // always appears or disappears together.
        if (booleanValue) {
            preferenceCategory.addPreference(editTextPreference);
            preferenceCategory.addPreference(act_Preferences_Store.secondTextPreference);
        } else {
            preferenceCategory.removePreference(editTextPreference);
            preferenceCategory.removePreference(act_Preferences_Store.secondTextPreference);
        }
        // Returning true lets the preference keep the new value in every case.
        return true;
    }
}
