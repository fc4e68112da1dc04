package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Told when a send started from the store order screen ends: the screen's busy count, raised for
 * the send, is released there and the screen restarts (CustomerLoader kind 1, CustomerEncoursRef).
 */
public final class SendCallback {
    public final Act_StoreOrder activity;

    public SendCallback(Act_StoreOrder activity) {
        this.activity = activity;
    }
}
