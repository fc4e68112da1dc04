package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Print task that, once printing finishes, asks the store-order activity to confirm and close.
 */
public final class StoreOrderPrintTask extends TicketPrintDataOrderTask {
    public final Act_StoreOrder activity;

    public StoreOrderPrintTask(Act_StoreOrder act_StoreOrder, Context context, ProgressMode progressType, int numPrintCopy) {
        super(context, progressType, numPrintCopy, null, true);
        this.activity = act_StoreOrder;
    }

    @Override
    public final void onPostExecute(String printerStatus) {
        // The superclass runs its completion handling first, then the activity finishes.
        super.onPostExecute(printerStatus);
        int i = Act_StoreOrder.NO_FLAGS;
        // The till screen starts over for the next ticket, as after the order-model path.
        this.activity.restartActivity();
    }
}
