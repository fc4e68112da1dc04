/*
 * Reads the tick array the dialog keeps in step with fields, joins the ticked field names and
 * stores that text in the default shared preferences under a string-resource key.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_Preferences_EncoursCommercial;

/**
 * OK of the commercial statistics' article field choice (CriteriaPreferenceClickListener): the
 * checked fields are kept in the preference, ";"-separated, in the dialog's order.
 */
public final class CriteriaSaveListener implements DialogInterface.OnClickListener {
    public final ContextView builder;
    public final String[] fields;
    /**
     * Parallel to fields: values[i] is the tick of fields[i], so it must be at least as long as
     * fields.
     */
    public final boolean[] values;
    public final Act_Preferences_EncoursCommercial activity;

    public CriteriaSaveListener(ContextView builder, String[] fields, boolean[] values, Act_Preferences_EncoursCommercial activity) {
        this.builder = builder;
        this.fields = fields;
        this.values = values;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (values[i]) {
                // The separator goes only before later names: ticks on A and C give "A;C", and no
                // ticks store an empty string.
                if (chosen.length() > 0) {
                    chosen.append(';');
                }
                chosen.append(fields[i]);
            }
        }
        // apply saves to disk in the background and reports no failure.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(2132020465), chosen.toString()).apply();
    }
}
