/*
 * Change listener that retitles a preference to its base title followed by a status string in
 * brackets. A new value of "1" selects one string resource and any other value selects the other,
 * so a base title T becomes "T (x)". Returning true lets the preference store the new value.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceTitleUpdater implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;
    public final String baseTitle;

    public PreferenceTitleUpdater(Act_Preferences activity, Preference preference, String baseTitle) {
        this.activity = activity;
        this.preference = preference;
        this.baseTitle = baseTitle;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object value) {
        // Only a value equal to the String "1" counts as on; a Boolean true or an Integer 1 does
        // not.
        boolean enabled = value.equals("1");
        Context activity = this.activity;
        String baseTitle = this.baseTitle;
        Preference preference = this.preference;
        if (enabled) {
            preference.setTitle(SqlBuilder.appendClause(baseTitle, " (").append(activity.getString(2132019036)).append(")").toString());
        } else {
            preference.setTitle(SqlBuilder.appendClause(baseTitle, " (").append(activity.getString(2132019035)).append(")").toString());
        }

        return true;
    }
}
