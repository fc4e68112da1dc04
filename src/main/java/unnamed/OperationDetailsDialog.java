package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_OperationDetails;

import java.util.ArrayList;

/**
 * The operation screen's send dialog (DialogClickHandler3 kind 2, after the export check): the shown
 * operation's order goes out with the order export, then the flag file, as OrderMenuView does for
 * the delivery dialog's orders.
 */
public final class OperationDetailsDialog extends AlertDialog2 {
    public final DialogClickHandler3 handler;
    public final Act_OperationDetails activity;

    public OperationDetailsDialog(DialogClickHandler3 handler, Act_OperationDetails activity) {
        super(activity);
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        OrderLineEditor operation = this.activity.isRemote ? this.activity.remoteOperation : this.activity.localOperation;
        ArrayList orders = new ArrayList();
        // The export reads its ids as strings, as OrderDeliveryDialog.showOrderNumber passes them.
        orders.add(String.valueOf(operation.order.getField("ORDNOORDER").asInt()));
        return new ProgressTaskBase[]{new OrderExportTask(context, orders, ExportType.MobilOrder)};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        // The flag file follows the export; a failure is ignored so the dismissal completes.
        try {
            ExportHelper.sendFlagFile(this.activity);
        } catch (Exception unused) {
        }
    }
}
