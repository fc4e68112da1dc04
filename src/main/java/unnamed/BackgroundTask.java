package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;

/**
 * The app's background task: the framework's AsyncTaskAncestor (wake lock, optional progress
 * dialog with a message), chosen with a ProgressMode.
 */
public abstract class BackgroundTask extends AsyncTaskAncestor {

    public BackgroundTask(Context context, ProgressMode progressMode) {
        super(context, displayStatus(progressMode));
    }

    public BackgroundTask(Context context, ProgressMode progressMode, int progressMessage) {
        super(context, displayStatus(progressMode), progressMessage);
    }

    private static DisplayProgresStatus displayStatus(ProgressMode progressMode) {
        return progressMode == ProgressMode.PROGRESS_ON ? DisplayProgresStatus.PROGRESS_ON : DisplayProgresStatus.PROGRESS_OFF;
    }
}
