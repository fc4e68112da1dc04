package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till screen's hand-back once its order's document (invoice 2001, ticket 2002) has been made
 * and shown (OrderDocumentTask's onDone): the screen shows the order again, its title then
 * carrying the invoice number.
 */
public final class OrderRowListener implements Runnable {
    public final Act_StoreOrder activity;

    public OrderRowListener(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refresh();
    }
}
