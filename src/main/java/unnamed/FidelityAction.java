package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action ARTICLE_FIDELITE of the till: enters a line of the fidelity article (the
 * session's taxArticleId, -1 when none is set).
 */
public final class FidelityAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public FidelityAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_ArtFidelity)) {
            return;
        }
        int articleNo = order.orderController.settings.taxArticleId;
        if (articleNo != -1) {
            order.onLineSelected(articleNo);
        }
    }
}
