/*
 * Whenever the preference value changes, it adds a mandatory or not-mandatory suffix to the
 * preference title, and it opens an ArticleFilterDialog when the new value is "1".
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceToggleListener5 implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;

    public PreferenceToggleListener5(Act_Preferences activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Only the exact string "1" counts as set; any other value gets the not-mandatory title.
        // The title is set on the stored preference, not on the argument.
        if (obj.equals("1")) {
            StringBuilder title = new StringBuilder();
            TextAppender.appendPair(this.activity, R.string.STR_DEF_ARTICLEPICTURE_FILENAME, title, " (", R.string.STR_PREF_MANDATORY);
            this.preference.setTitle(title.append(")").toString());
            new ArticleFilterDialog(this.activity).show();
            return true;
        }
        StringBuilder title = new StringBuilder();
        TextAppender.appendPair(this.activity, R.string.STR_DEF_ARTICLEPICTURE_FILENAME, title, " (", R.string.STR_PREF_NOTMANDATORY);
        this.preference.setTitle(title.append(")").toString());
        // Both branches return true, so Android stores the new value.
        return true;
    }
}
