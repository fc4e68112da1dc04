package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Keeps the title of the article list's display mode preference in step with its value: "1"
 * shows full, "2" simple and any other value medium, as Act_Preferences sets it on entry.
 */
public final class SortTitleListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;

    public SortTitleListener(Act_Preferences activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        String mode = value.toString();
        int modeLabel = mode.equals("1") ? R.string.pref_affichage_mode_complet
                : mode.equals("2") ? R.string.pref_affichage_mode_simple : R.string.pref_affichage_mode_moyen;
        StringBuilder titleBuilder = new StringBuilder();
        ColumnHelper.appendResourcePair(activity, R.string.pref_titre_affichage_mode, titleBuilder, " (", modeLabel);
        preference.setTitle(titleBuilder.append(")").toString());
        // Returning true lets the change be stored.
        return true;
    }
}
