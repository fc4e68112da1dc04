/*
 * Dialog button handler whose kind picks the action. Kind 0 cancels a filter sync task and wakes
 * every thread waiting on its lock. Kind 1 shows the item provider for the sync activity. Any
 * other kind confirms and then dismisses a validation dialog.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_Synchronize;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {
        public final int kind;
        public final Object target;

    public DialogButtonHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((FilterSyncTask) target).cancel(true);
                    synchronized (((FilterSyncTask) target).lock) {
                        ((FilterSyncTask) target).lock.notifyAll();
                        return;
                    }
            case 1:
                ItemProvider.show((Act_Synchronize) target, false, false);
                return;
            default:

                ValidationDialog validationDialog = (ValidationDialog) target;
                    validationDialog.listener.onConfirm();
                    validationDialog.dismiss();
                return;
        }
    }

}
