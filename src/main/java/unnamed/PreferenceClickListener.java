package unnamed;

import android.content.Context;
import android.preference.Preference;

import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.Act_Preferences;

import java.util.HashSet;

/**
 * A single listener class that handles clicks for two preference screens. The index chooses the
 * behaviour, and the owner must be of the matching activity type.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int index;
    public final AppCompatPreferenceActivity owner;

    public PreferenceClickListener(AppCompatPreferenceActivity owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int index = this.index;
        AppCompatPreferenceActivity owner = this.owner;
        switch (index) {
            case 0: {
                // Index 0 requires the owner to be Act_Parameters, or a ClassCastException is
                // thrown.
                Context context = (Act_Parameters) owner;
                // When the export is ready a confirmation dialog is built. Otherwise a message
                // that depends on the layout is shown.
                if (ExportHelper.isReady(context)) {
                    SessionManager.getInstance(context);
                    AlertDialog2 dialog = new AlertDialogBuilder2(context);
                    dialog.setTitle(2132022100);
                    dialog.setIcon(2131231185);
                    dialog.positiveButtonText = 2132019998;
                    dialog.negativeButtonText = 2132019999;
                    dialog.showOnce(277);
                } else if (StringUtils2.isTabletLayout) {
                    DialogUtils.showAlert(context, context.getString(2132020044), context.getString(2132019970));
                } else {
                    DialogUtils.showAlert(context, context.getString(2132020125), context.getString(2132020623));
                }
                // Returning false leaves the click to default handling.
                return false;
            }
            default: {
                // Any other index requires Act_Preferences, and starts a background task on the
                // collected selection.
                Act_Preferences preferences = (Act_Preferences) owner;
                HashSet selection = StringUtils3.loadIdSet(preferences);
                ProgressTask task = new ProgressTask(preferences, selection);
                // The dialog's OK saves the checked fields only when a callback is set; this screen
                // shows no list to reload, so its callback has nothing more to do.
                task.callback = selected -> { };
                task.show();
                return true;
            }
        }
    }
}
