package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * What the store order's action dialog (OrderActionDialog) works for: the till screen whose order
 * its buttons print, convert or mail (OnClickDispatcher kind 7, ClickHandler5 kind 6,
 * ClickDispatcher8 kind 6 read it).
 */
public final class OrderActionCallback {
    public final Act_StoreOrder activity;

    public OrderActionCallback(Act_StoreOrder activity) {
        this.activity = activity;
    }
}
