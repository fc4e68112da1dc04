/*
 * Shows or hides one preference in a category when a toggle changes, and updates the labels of the
 * given SessionManager to match. Switching on copies the stored value into both pricingLabel and
 * defaultLabel. Switching off takes defaultLabel from EventLogger2.getPriceListLabel and then
 * calls loadDefaultLabel on the setting.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceCategory;

import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceToggleListener4 implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final PreferenceCategory category;
    public final Preference preference;
    public final SessionManager setting;
    public final String value;

    public PreferenceToggleListener4(Act_Preferences activity, PreferenceCategory category, Preference preference, SessionManager setting,
            String value) {
        super();
        this.activity = activity;
        this.category = category;
        this.preference = preference;
        this.setting = setting;
        this.value = value;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final int defaultIndex = Act_Preferences.defaultIndex;
        // Only a value equal to Boolean.TRUE counts as on. Any other value, including the String
        // "true", takes the removal branch.
        if (newValue.equals(Boolean.TRUE)) {
            this.category.addPreference(this.preference);
            this.setting
                    .pricingLabel = this.setting
                            .defaultLabel = this.value;
        } else {
            this.category.removePreference(this.preference);
            this.setting.defaultLabel = EventLogger2
                    .getPriceListLabel(this.activity.activity, 1);
            this.setting.loadDefaultLabel(this.activity);
        }

        // Returning true tells Android to store the new preference value.
        return true;
    }
}
