package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action SEND_MAIL of the till: behind its Store_Act_SendMail right, the ticket's
 * recipients are chosen in the EmailRecipientDialog (the customer's and contacts' addresses), then
 * the ticket is mailed by CustomerLoader kind 1. The till is held (busyCount) while the mail is
 * chosen and sent; a cancel (CancelCallback kind 0) or the send's end releases it.
 */
public final class SendMailAction extends CoroutineUtils implements ContextListener2 {
    public final Act_StoreOrder order;

    public SendMailAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_SendMail)) {
            return;
        }
        if (order.orderController.orderLines.records.isEmpty()) {
            SqlBuilder.showMessage(order, 2132017815, 0);
            return;
        }
        order.busyCount++;
        EmailRecipientDialog dialog = new EmailRecipientDialog(order.activity, order.orderController.customerNo, false);
        dialog.listener = this;
        dialog.setOnCancelListener(new CancelCallback(order, 0));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onMailsSelected(String[] mails) {
        Act_StoreOrder order = this.order;
        new CustomerLoader(new StoreOrderSend(order, new SendCallback(order)), order, ProgressMode.PROGRESS_ON, mails).execute();
    }

    // The dialog's listener type is R8's merged base (also the row mappers'); this listener maps no rows.
    @Override
    public Object mapCursorRow(SafeCursor c) {
        return null;
    }
}
