/*
 * Dispatches a dialog button click to one of several targets, choosing the action by kind. The
 * target's runtime type must match the kind, or the cast throws.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class NeutralClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public NeutralClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 confirms on Act_StoreOrder, 1 on a DialogTaskOwner, and 2 passes the target to
        // DepositListFragment.handleConfirm. The clicked button index is not used.
        switch (this.kind) {
            case 0:
                {
                    Act_StoreOrder activity = (Act_StoreOrder) this.target;
                    int noFlags = Act_StoreOrder.NO_FLAGS;
                    activity.onDialogConfirmed();
                    return;
                }
            case 1:
                ((DialogTaskOwner) this.target).confirm();
                return;
            case 2:
                DepositListFragment.handleConfirm((DepositListFragment) this.target);
                return;
            // Kinds 3 and 4 clear the recognized text of the dialog held in the dispatcher's target
            // field.
            case 3:
                ((VoiceRecognitionDialog) ((ClickDispatcher3) this.target).target).noteField.setText("");
                return;
            case 4:
                ((VoiceRecognitionDialog2) ((ClickDispatcher3) this.target).target).inputField.setText("");
                return;
            // Any other kind treats the target as an ImportGridPadsTask. It empties the pending
            // collection, then wakes every thread waiting on the task's lock, which requires
            // holding that lock.
            default:
                ((ImportGridPadsTask) this.target).pending.clear();
                synchronized (((ImportGridPadsTask) this.target).lock) {
                    ((ImportGridPadsTask) this.target).lock.notifyAll();
                    return;
                }
        }
    }
}
