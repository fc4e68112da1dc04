/*
 * Synchronisation progress dialog supplying one ImportDataTask with the fullSync flag, false
 * unless the two-argument constructor sets it.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Synchronize;

public final class SynchronizeDialog extends AlertDialog2 {
    public final boolean fullSync;

    public SynchronizeDialog(Act_Synchronize activity) {
        this(activity, false);
    }

    public SynchronizeDialog(Act_Synchronize activity, boolean fullSync) {
        super(activity);
        this.fullSync = fullSync;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        try {
            // The synchronisation's import run (ThreadImportData's twin), the flag handed on.
            return new ProgressTaskBase[]{new ImportDataTask(context, this.fullSync)};
        } catch (Exception e) {
            // If building the task throws, an empty task array is returned in place of an error.
            return new ProgressTaskBase[0];
        }
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
    }
}
