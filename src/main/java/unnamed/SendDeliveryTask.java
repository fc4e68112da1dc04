package unnamed;

import android.content.Context;

/**
 * Sends the delivery dialog's order (DialogClickListener6 kind 6): in the background the order goes
 * out with the order export for deliveries (OrderExportTask for its one order, MobilDelivery), then
 * the flag file; an error is shown at the end.
 */
public final class SendDeliveryTask extends BackgroundTask {
    public final OrderDeliveryDialog dialog;

    public SendDeliveryTask(OrderDeliveryDialog dialog, Context context) {
        super(context, ProgressMode.PROGRESS_ON);
        this.dialog = dialog;
    }

    @Override
    public final String doInBackground(Object... params) {
        int orderNumber = this.dialog.orderSession.order.getField("ORDNOORDER").asInt();
        String result = new OrderExportTask(this._myContext, orderNumber, ExportType.MobilDelivery).buildResult();
        if (result.isEmpty()) {
            ExportHelper.sendFlagFile(this._myContext);
        }
        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showMessage(this._myContext, result);
        }
    }
}
