package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The ticket is validated while one of its terminal payments is pending: the task waits for the
 * terminal's answer (the payment's PAYSTATE leaving 0, as the terminal callbacks set it) for up to
 * WAIT_SECONDS; then the ticket goes on to its print, or the pending payment's dialog is shown.
 */
public final class ValidateOrderTask extends BackgroundTask {
    public static final int WAIT_SECONDS = 10;
    public final Act_StoreOrder activity;

    public ValidateOrderTask(Act_StoreOrder activity, Act_StoreOrder host) {
        super(host, ProgressMode.PROGRESS_ON);
        this.activity = activity;
    }

    @Override
    public final String doInBackground(Object... params) {
        int orderNo = activity.orderController.order.getField("ORDNOORDER").asInt();
        try {
            for (int second = 0; second < WAIT_SECONDS; second++) {
                if (!OrderChecks.isPendingPayment(_myContext, orderNo)) {
                    return "";
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return OrderChecks.isPendingPayment(_myContext, orderNo) ? "pending" : "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.isEmpty()) {
            activity.promptTicketPrint();
        } else {
            activity.pendingDialog = PendingDialog.create(activity, activity.pendingDialog);
        }
    }
}
