package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * What follows a shared operation's export (ExportOrdersTask): the order takes the shared-operation
 * type, the till shows it, then the ticket is offered and a new operation starts, as the
 * framework's share dialog does after its export.
 */
public final class SendOrderTask extends BackgroundTask {
    public final ExportOrdersTask exportTask;
    public final int orderNumber;
    /** Set when the order was just exported as a shared operation. */
    public boolean afterExport;

    public SendOrderTask(ExportOrdersTask exportTask, Context context, ProgressMode progressMode, int orderNumber) {
        super(context, progressMode);
        this.exportTask = exportTask;
        this.orderNumber = orderNumber;
    }

    @Override
    protected String doInBackground(Object... params) {
        OrderEditor editor = exportTask.owner.orderContext;
        if (afterExport && editor.order.getField("ORDNOORDER").asInt() == orderNumber) {
            editor.order.edit();
            editor.order.getField("ORDND2TYPE").setString(_myContext.getString(R.string.Mode_CreateOrder_SharedOp));
            editor.order.save(true);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Act_StoreOrder till = exportTask.owner.orderEditor;
        till.refreshOrderTitle();
        till.promptTicketPrint();
    }
}
