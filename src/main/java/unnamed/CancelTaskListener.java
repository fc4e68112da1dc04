/*
 * Dialog cancel listener that calls cancel(true) on the held BackgroundTask whenever the dialog is
 * cancelled, for example by back press.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelTaskListener implements DialogInterface.OnCancelListener {
    public final BackgroundTask task;

    public CancelTaskListener(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
