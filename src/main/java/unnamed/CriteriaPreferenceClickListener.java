/*
 * On a preference click, opens a multi-choice dialog of 23 article fields and checks those listed
 * in a stored preference. The stored value is a ';'-separated list of field codes. The OK button
 * hands the codes, the checked states and the dialog to CriteriaSaveListener. The click is always
 * reported as handled.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Preferences_EncoursCommercial;

import java.util.HashSet;
import java.util.Set;

public final class CriteriaPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Act_Preferences_EncoursCommercial activity;

    public CriteriaPreferenceClickListener(Act_Preferences_EncoursCommercial activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ContextView builder = new ContextView(this.activity);
        SessionManager session = SessionManager.getInstance(this.activity);
        // Parallel to items and values: index i is the code, label and checked state of one field,
        // so all three must keep the same order and length.
        String[] fields = {"ARTNOFNPHP", "ARTCOMPLEMENT", "ARTCRITERIA1", "ARTCRITERIA2", "ARTCRITERIA3", "ARTCRITERIA4", "ARTCRITERIA5", "ARTCRITERIA6", "ARTCRITERIA7", "ARTCRITERIA8", "ARTCRITERIA9", "ARTCRITERIA10", "ARTCRITERIA11", "ARTCRITERIA12", "ARTCRITERIA13", "ARTCRITERIA14", "ARTCRITERIA15", "ARTCRITERIA16", "ARTCRITERIA17", "ARTCRITERIA18", "ARTCRITERIA19", "ARTCRITERIA20", "ARTCRITERIA21"};
        // The first two labels are app strings, and the other 21 come from the session's article
        // labels.
        String[] items = {this.activity.getString(2132019196), this.activity.getString(2132019197), session.articleLabels.cr1, session.articleLabels.cr2, session.articleLabels.cr3, session.articleLabels.cr4, session.articleLabels.cr5, session.articleLabels.cr6, session.articleLabels.cr7, session.articleLabels.cr8, session.articleLabels.cr9, session.articleLabels.c10, session.articleLabels.c11, session.articleLabels.c12, session.articleLabels.c13, session.articleLabels.c14, session.articleLabels.c15, session.articleLabels.c16, session.articleLabels.c17, session.articleLabels.c18, session.articleLabels.c19, session.articleLabels.c20, session.articleLabels.c21};
        // A missing preference gives "", which leaves every box unchecked.
        String pref = PreferenceManager.getDefaultSharedPreferences(this.activity).getString(this.activity.getString(2132020465), "");
        boolean[] values = new boolean[fields.length];
        Set<String> prefSet = new HashSet();
        // Null or empty entries are skipped, so stray separators add nothing to the set.
        if (!(pref == null || "".equals(pref))) {
            String[] prefs = StringUtils2.split(pref, ";");
            for (int i = 0; i < prefs.length; i++) {
                if (!(prefs[i] == null || "".equals(prefs[i]))) {
                    prefSet.add(prefs[i]);
                }
            }
        }
        int i = 0;
        // Splitting "ARTNOFNPHP;ARTCRITERIA2" would check values[0] and values[3].
        while (i < values.length) {
            values[i] = prefSet.contains(fields[i]);
            i++;
        }
        builder.setTitle(2132018429);
        builder.setNegativeButton(17039360, null);
        // The same values array goes to the save listener and to the dialog.
        builder.setPositiveButton(17039370, new CriteriaSaveListener(builder, fields, values, this.activity));
        builder.setMultiChoiceItems(items, values, new CriteriaCheckListener());
        builder.delegate = new ResumeHandler(this, 0);
        builder.show();
        return true;
    }
}
