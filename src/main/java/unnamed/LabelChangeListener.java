package unnamed;

import android.preference.Preference;

import fr.fendato.android.nd2.Act_Preferences;
import fr.fendato.android.nd2.R;

/**
 * Keeps the title of the default depot preference in step with its value, with the wording of the
 * session's ERP as Act_Preferences sets it on entry; "..." is the automatic choice, shown as AUTO.
 */
public final class LabelChangeListener implements Preference.OnPreferenceChangeListener {
    public final Act_Preferences activity;

    public LabelChangeListener(Act_Preferences activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String depot = value.toString();
        if (depot.equals("...")) {
            depot = "AUTO";
        }
        ErpSystem erp = SessionManager.getInstance(activity).erpType;
        int title = erp != ErpSystem.Flow && erp != ErpSystem.NGCH ? R.string.depotNumberTitle : R.string.depotNumberTitleFlow;
        preference.setTitle(activity.getString(title) + " (" + depot + ")");
        // Returning true lets the change be stored.
        return true;
    }
}
