package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the label import's file or model choice wakes the import's worker, which waits on
 * ImportAllEtiquettesTask.lock for the user's answer.
 */
public final class EtiquetteCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        ImportAllEtiquettesTask.releaseLock();
    }
}
