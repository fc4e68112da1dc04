package unnamed;

import android.preference.Preference;
import android.preference.PreferenceCategory;

/**
 * Shows the dependent preference in its category while the watched switch is on, and removes it
 * when the switch is turned off.
 */
public final class ToggleVisibilityListener implements Preference.OnPreferenceChangeListener {
    public final PreferenceCategory category;
    public final Preference dependent;

    public ToggleVisibilityListener(PreferenceCategory category, Preference dependent) {
        this.category = category;
        this.dependent = dependent;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The new value is read through its string form, so any text other than "true" (ignoring
        // case) hides the dependent preference.
        if (Boolean.parseBoolean(value.toString())) {
            category.addPreference(dependent);
        } else {
            category.removePreference(dependent);
        }
        // Returning true lets the change be stored.
        return true;
    }
}
