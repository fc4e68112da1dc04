package unnamed;

import android.content.DialogInterface;

/**
 * End of the customer's address list opened from the delivery dialog: the delivery info panel
 * (primaryPresenter, over the order's delivery row) shows the address just loaded into it.
 */
public final class DeliveryDialogDismissListener implements DialogInterface.OnDismissListener {
    public final OrderDeliveryDialog dialog;

    public DeliveryDialogDismissListener(OrderDeliveryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The panel exists once its tab was shown.
        if (dialog.primaryPresenter != null) {
            dialog.primaryPresenter.refresh();
        }
    }
}
