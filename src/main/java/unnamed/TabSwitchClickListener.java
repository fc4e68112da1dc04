/*
 * Dialog button handler that leaves any pending edit before switching tabs of an
 * OrderDeliveryDialog. It cancels the delivery rows' edit or insert if one is open, otherwise the
 * order header's; a single click never cancels both. It then selects tabIndex, unless tabIndex is
 * -1, in which case the tab stays.
 */
package unnamed;

import android.content.DialogInterface;

public final class TabSwitchClickListener implements DialogInterface.OnClickListener {
    public final OrderDeliveryDialog dialog;
    public final int tabIndex;

    public TabSwitchClickListener(OrderDeliveryDialog dialog, int tabIndex) {
        this.dialog = dialog;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderDeliveryDialog orderDeliveryDialog = this.dialog;
        if (orderDeliveryDialog.deliveryRows.state == EditMode.EDIT || orderDeliveryDialog.deliveryRows.state == EditMode.INSERT) {
            orderDeliveryDialog.deliveryRows.cancelEdit();
        } else if (orderDeliveryDialog.orderHeader.state == EditMode.EDIT || orderDeliveryDialog.orderHeader.state == EditMode.INSERT) {
            orderDeliveryDialog.orderHeader.cancelEdit();
        }
        int tabIndex = this.tabIndex;
        if (tabIndex != -1) {
            orderDeliveryDialog.tabHost.setCurrentTab(tabIndex);
        }
    }
}
