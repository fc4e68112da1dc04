package unnamed;

import fr.fendato.android.nd2.R;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;

/**
 * The viti environment's Offer4Pro preference: its title names the display mode (all or the
 * selection), so a change of the value rebuilds the title as Act_Preferences first builds it.
 */
public final class ViTiTitleListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;
    public final Preference preference;

    public ViTiTitleListener(Act_Preferences activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object val) {
        StringBuilder titleBuilder = new StringBuilder();
        // Read through its string form, as the other switch listeners of the settings do.
        ColumnHelper.appendResourcePair(this.activity, R.string.pref_offer4pro_title, titleBuilder, " (",
                Boolean.valueOf(String.valueOf(val)) ? R.string.pref_titre_affichage_mode_toutes
                        : R.string.pref_titre_affichage_mode_selection);
        this.preference.setTitle(titleBuilder.append(")").toString());
        return true;
    }
}
