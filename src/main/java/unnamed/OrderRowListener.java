package unnamed;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till screen's hand-back once its order's document (invoice 2001, ticket 2002) has been made
 * and shown (OrderDocumentTask's onDone): the screen shows the order again, its title then
 * carrying the invoice number. Built on the order entry's centre list (Frag_OrderCenterMenu, its
 * rows table), it rebuilds that list's rows from the table and redraws it.
 */
public final class OrderRowListener implements Runnable {
    public final Act_StoreOrder activity;
    public final Frag_OrderCenterMenu centerMenu;
    public final ClientDataSet rows;

    public OrderRowListener(Act_StoreOrder activity) {
        this.activity = activity;
        this.centerMenu = null;
        this.rows = null;
    }

    public OrderRowListener(Frag_OrderCenterMenu centerMenu, ClientDataSet rows) {
        this.activity = null;
        this.centerMenu = centerMenu;
        this.rows = rows;
    }

    @Override
    public final void run() {
        if (activity != null) {
            activity.refresh();
            return;
        }
        centerMenu.refreshItems(false);
        centerMenu.adapter.notifyDataSetChanged();
    }
}
