package unnamed;

import android.preference.PreferenceManager;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.ralrevex.android.fwk.utilitaires.DatabaseUtils;

/**
 * What the admin space runs once its confirmation was typed: kind 2 "DELETE DATABASE" (the base is
 * recreated from the scripts on the next access), kind 3 "DELETE PREFERENCES".
 */
public final class ManageSpaceCallback implements ActionCallback2 {
    public final Act_ManageSpace activity;
    public final int kind;

    public ManageSpaceCallback(Act_ManageSpace activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAction() {
        if (kind == 2) {
            DatabaseUtils.resetDatabase(activity);
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        }
    }
}
