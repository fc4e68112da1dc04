package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Keeps the title of the article list's sort direction preference in step with its value: "1"
 * shows ascending, any other value descending, as Act_Preferences sets it on entry.
 */
public final class ModeTitleListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;

    public ModeTitleListener(Act_Preferences activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        StringBuilder titleBuilder = new StringBuilder();
        ColumnHelper.appendResourcePair(activity, R.string.pref_titre_affichage_sens, titleBuilder, " (",
                "1".equals(value.toString()) ? R.string.pref_affichage_mode_asc : R.string.pref_affichage_mode_desc);
        preference.setTitle(titleBuilder.append(")").toString());
        // Returning true lets the change be stored.
        return true;
    }
}
