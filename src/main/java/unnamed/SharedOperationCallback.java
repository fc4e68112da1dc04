package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Told by the till's shared operation search (SearchDialog2, its adapterHolder) which shared file was picked: the
 * operation, or the offer, is imported into the till (Act_StoreOrder.importSharedOrder), as the
 * framework's Dialog_SearchOperation hands the picked FILE_NAME to its listener.
 */
public final class SharedOperationCallback {
    public final Act_StoreOrder activity;
    public final boolean offer;

    public SharedOperationCallback(Act_StoreOrder activity, boolean offer) {
        this.activity = activity;
        this.offer = offer;
    }

    public final void onGetSelectedSharedOp(String fileName) {
        activity.importSharedOrder(fileName, offer);
    }
}
