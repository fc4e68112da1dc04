/*
 * Dialog that runs one order export task for its order list, sends a flag file when dismissed and
 * finishes the owner's activity when detached from the window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class OrderMenuView extends AlertDialog2 {
    public final OrderDeliveryDialog owner;
    public final ArrayList orders;

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        // A single task exports the whole list as MobilOrder.
        return new ProgressTaskBase[]{new OrderExportTask(context, this.orders, ExportType.MobilOrder)};
    }

    @Override
    public final void onDetachedFromWindow() {
        // Finishing comes after super, and owner.dialogContext must be an Activity, otherwise the
        // cast fails.
        super.onDetachedFromWindow();
        ((Activity) this.owner.dialogContext).finish();
    }

    @Override
    public final void onDismissed(AlertDialog2 alertDialog) {
        // The flag file follows the export; any failure is ignored so dismissal still completes.
        try {
            ExportHelper.sendFlagFile(this.context);
        } catch (Exception unused) {
        }
    }

    public OrderMenuView(OrderDeliveryDialog orderDeliveryDialog, Context context, ArrayList orders) {
        super(context);
        this.owner = orderDeliveryDialog;
        this.orders = orders;
    }
}
