/*
 * Reshapes the store preferences screen when a boolean preference changes. The change enables or
 * disables a dependent check preference, moves a sync option into or out of a category, picks a
 * summary text, and shows or hides two text preferences in the constructor's category. The new
 * value counts as on only when it parses as true and the session's module option is allowed. The
 * method returns true on every path, so the change is accepted.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import fr.fendato.android.nd2.Act_Preferences_Store;

public final class PreferenceToggleListener2 implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences_Store store;
    public final PreferenceCategory category;

    public PreferenceToggleListener2(Act_Preferences_Store act_Preferences_Store, PreferenceCategory preferenceCategory) {
        this.store = act_Preferences_Store;
        this.category = preferenceCategory;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = Act_Preferences_Store.DEFAULT_INDEX;
        // Converting through String.valueOf makes Boolean true and the string "true" in any letter
        // case count as on. null and any other value count as off.
        boolean zParseBoolean = Boolean.parseBoolean(String.valueOf(obj));
        Act_Preferences_Store act_Preferences_Store = this.store;
        boolean z = zParseBoolean && SessionManager.getInstance(act_Preferences_Store.activity).moduleAccess.option.allowed;
        Preference preference2 = act_Preferences_Store.dependentCheckPreference;
        preference2.setEnabled(z);
        PreferenceGroup preferenceGroup = act_Preferences_Store.category;
        CheckBoxPreference checkBoxPreference = act_Preferences_Store.syncOptionCheck;
        // The sync option is in the group only while the effective value is off, and is removed
        // while it is on.
        if (z) {
            preferenceGroup.removePreference(checkBoxPreference);
        } else {
            preferenceGroup.addPreference(checkBoxPreference);
        }
        // When the module option is not allowed, the not-active message is shown whatever value
        // was chosen. Otherwise the child or parent store text follows the effective value.
        if (!SessionManager.getInstance(act_Preferences_Store.activity).moduleAccess.option.allowed) {
            preference2.setSummary(act_Preferences_Store.getString(R.string.td_option_not_active));
        } else if (z) {
            preference2.setSummary(act_Preferences_Store.getString(R.string.dm_dynamic_menu_child_store_conf));
        } else {
            preference2.setSummary(act_Preferences_Store.getString(R.string.dm_dynamic_menu_parent_store_conf));
        }
        PreferenceGroup preferenceGroup2 = this.category;
        // Both text preferences appear only when the effective value is on and the dependent box
        // is already checked; in every other case they are removed.
        if (z && act_Preferences_Store.dependentCheckPreference.isChecked()) {
            preferenceGroup2.addPreference(act_Preferences_Store.firstTextPreference);
            preferenceGroup2.addPreference(act_Preferences_Store.secondTextPreference);
            return true;
        }
        preferenceGroup2.removePreference(act_Preferences_Store.firstTextPreference);
        preferenceGroup2.removePreference(act_Preferences_Store.secondTextPreference);
        return true;
    }
}
