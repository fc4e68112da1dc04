/*
 * kind selects both the progress tasks to run and the reaction on dismissal. Kind 0 imports data
 * and then alerts an Act_ManageSpace target. Any other kind imports mobile statistics and then
 * refreshes a StatisticsFilterFragment target.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_ManageSpace;

public final class ManageSpaceDialog extends AlertDialog2 {

    public final int kind;
    /**
     * Its type must match kind, or onDismissed throws ClassCastException.
     */
    public final Object target;

    public ManageSpaceDialog(Object target, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        switch(kind)
        {
            case 0:
                return(new ProgressTaskBase[] {new ImportDataTask(context, false)});

            default:
                return(new ProgressTaskBase[] {new MobileStatImportTask(context)});
        }

    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        switch(this.kind)
        {
            case 0:
                // Kind 0 closes the dialog itself before asking the activity to show its alert.
                // The other kind leaves the dialog as it is and only refreshes the fragment's
                // header labels.
                dialog.dismiss();
                Act_ManageSpace activity = ((Act_ManageSpace)target);
                activity.showAlert(null, true);
                return;
            default:
                ((StatisticsFilterFragment)target).updateHeaderLabels();
                return;
        }
    }
}
