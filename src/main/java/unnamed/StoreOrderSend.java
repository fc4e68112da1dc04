package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * A send of the store order screen's order (the ticket mailed by CustomerLoader kind 1): the
 * screen it works on, and the callback waiting for its end (null when nothing waits).
 */
public final class StoreOrderSend {
    public final Act_StoreOrder activity;
    public final SendCallback callback;

    public StoreOrderSend(Act_StoreOrder activity, SendCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
