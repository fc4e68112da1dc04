package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action SHARE_OPERATION_OFFRE: shares the current offer with the other tills.
 */
public final class ShareOfferAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public ShareOfferAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        this.order.shareOrder(true);
    }
}
