package unnamed;

import android.content.DialogInterface;

/**
 * OK of the grid pad import's choice: only the checked files stay to be imported (the dialog
 * keeps the checked flags in the array it was given, in the order of the list), then the waiting
 * import goes on.
 */
public final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final ImportGridPadsTask task;
    public final boolean[] checked;

    public ChoiceConfirmListener(ImportGridPadsTask task, boolean[] checked) {
        this.task = task;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = this.checked.length - 1; i >= 0; i--) {
            if (!this.checked[i]) {
                this.task.pending.remove(i);
            }
        }
        synchronized (this.task.lock) {
            this.task.lock.notifyAll();
        }
    }
}
