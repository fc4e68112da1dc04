/*
 * Handles two kinds of click. As a view click listener it asks the hosting Act_ManageSpace for
 * admin credentials and needs no activity. As a preference click listener it uses the
 * Act_Parameters passed to its constructor to start a LogTimestampTask or a ParametersTask with
 * code 5002, chosen by ArchiveReader.isEnabled().
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.preference.Preference;
import android.view.View;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_Parameters;

public final class ResetClickListener implements Preference.OnPreferenceClickListener, View.OnClickListener {
    public final Act_Parameters activity;

    public ResetClickListener(Act_Parameters activity) {
        this.activity = activity;
    }

    // The admin space's reset button (reset_backup_pass): the typed credentials are dropped and
    // asked for again.
    public ResetClickListener() {
        this.activity = null;
    }

    /**
     * The view's context is cast to Act_ManageSpace, so this works only for views hosted by that
     * activity.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((Act_ManageSpace) view.getContext()).promptForAdminCredentials();
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        Act_Parameters activity = this.activity;
        int defaultCode = Act_Parameters.defaultCode;
        // Any exception from the session lookup or from starting a task is shown in an error
        // dialog with its message.
        try {
            SessionManager.getInstance(activity);
            if (ArchiveReader.isEnabled()) {
                new LogTimestampTask(activity, activity, ProgressMode.PROGRESS_ON).execute();
            } else {
                new ParametersTask(activity, activity, 5002).execute();
            }
            // Returning false leaves the click unhandled, so the default preference handling still
            // runs.
            return false;
        } catch (Exception e) {
            DialogUtils.showError(activity, activity.getString(R.string.SQL_impossible_de_delier_communication), StringUtils2.getMessage(e));
            return false;
        }
    }
}
