package unnamed;

import android.content.Context;

/**
 * The orders list's export (OrderFilterFragment's export menu item, normal mode only): the checked
 * orders are sent as the order dialog's export sends its orders (OrderMenuView: OrderExportTask,
 * MobilOrder), then the flag file follows and the list is loaded again with their new state.
 */
public final class ExportConfirmDialog extends AlertDialog2 {
    public final OrderFilterFragment fragment;

    public ExportConfirmDialog(OrderFilterFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new OrderExportTask(context, this.fragment.orderDb.getCheckedOrderNumbers(), ExportType.MobilOrder)};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        // The flag file follows the export; a failure to send it does not stop the list's reload.
        try {
            ExportHelper.sendFlagFile(this.context);
        } catch (Exception ignored) {
        }
        this.fragment.reloadOrders();
    }
}
