/*
 * On dialog dismiss, refreshes one of two data helpers chosen by the construction kind: the order
 * entry activity's for kind 0, otherwise the helper of an address dialog held by the target.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_OrderEntry;

public final class OrderDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public OrderDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((Act_OrderEntry) this.target).dataHelper.refresh();
                return;
            // Any nonzero kind needs a DialogHolder whose dialog is an AddressDialog; other
            // targets fail the casts.
            default:
                ((AddressDialog) ((DialogHolder) this.target).dialog).helper.refresh();
                return;
        }
    }
}
