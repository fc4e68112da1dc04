package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ScanSession owner;

    public CancelListener(ScanSession scanSession) {
        this.owner = scanSession;
    }

    /**
     * Cancelling the dialog cancels the owning scan session.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.cancel();
    }
}
