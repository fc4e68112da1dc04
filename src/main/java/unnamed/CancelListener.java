package unnamed;

import android.content.DialogInterface;

/**
 * A dialog's cancel: on the delivery dialog (OrderDeliveryDialog), a cancel while its data is being
 * edited asks whether to keep the changes, as its close button does (ClickHandler5 kind 5); on a
 * plain confirmation (the 360 view's reward question, kind 0) the cancel only closes it.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OrderDeliveryDialog owner;

    public CancelListener(OrderDeliveryDialog dialog) {
        this.owner = dialog;
    }

    public CancelListener(int kind) {
        this.owner = null;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.owner != null && !this.owner.isNotEditing()) {
            this.owner.showConfirmDialog(-1, -1);
        }
    }
}
