package unnamed;

import android.content.DialogInterface;

/**
 * "Yes" of the order dialog's "save the changes?" question: saves the delivery rows or the header
 * being edited (as the dialog's save button does), then shows the tab asked for (-1 keeps the tab).
 */
public final class ConfirmYesListener implements DialogInterface.OnClickListener {
    public final OrderDeliveryDialog dialog;
    public final int tabIndex;

    public ConfirmYesListener(OrderDeliveryDialog dialog, int tabIndex) {
        this.dialog = dialog;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        OrderDeliveryDialog orderDeliveryDialog = this.dialog;
        if (orderDeliveryDialog.deliveryRows.state == EditMode.EDIT || orderDeliveryDialog.deliveryRows.state == EditMode.INSERT) {
            orderDeliveryDialog.deliveryRows.save(true);
        } else if (orderDeliveryDialog.orderHeader.state == EditMode.EDIT || orderDeliveryDialog.orderHeader.state == EditMode.INSERT) {
            orderDeliveryDialog.orderHeader.save(true);
        }
        if (this.tabIndex != -1) {
            orderDeliveryDialog.tabHost.setCurrentTab(this.tabIndex);
        }
    }
}
