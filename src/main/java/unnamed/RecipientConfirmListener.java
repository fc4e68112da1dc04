package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The recipients chosen in the email dialog of the store order's action dialog: the order is mailed
 * to them (CustomerLoader kind 1); the callback releases the till when the send ends. A cancel goes
 * through the dialog's cancel listener.
 */
public final class RecipientConfirmListener extends CoroutineUtils {
    public final Act_StoreOrder activity;
    public final SendCallback callback;

    public RecipientConfirmListener(Act_StoreOrder activity, SendCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onMailsSelected(String[] mails) {
        new CustomerLoader(new StoreOrderSend(activity, callback), activity, ProgressMode.PROGRESS_ON, mails).execute();
    }
}
