package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Keeps the title of the article grid's auto-check preference in step with its value: "1" shows
 * all, "2" none; other values leave the title as it is, as Act_Preferences does on entry.
 */
public final class CheckTitleListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;

    public CheckTitleListener(Act_Preferences activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        String check = value.toString();
        if (check.equals("1") || check.equals("2")) {
            StringBuilder titleBuilder = new StringBuilder();
            ColumnHelper.appendResourcePair(activity, 2132020642, titleBuilder, " (", check.equals("1")
                    ? R.string.pref_titre_affichage_autocheck_tout : R.string.pref_titre_affichage_autocheck_aucun);
            preference.setTitle(titleBuilder.append(")").toString());
        }
        // Returning true lets the change be stored.
        return true;
    }
}
