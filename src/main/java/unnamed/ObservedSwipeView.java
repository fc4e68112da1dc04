package unnamed;

import android.content.Context;

/**
 * Delivery dialog that, once detached, stops its database listener and refreshes the host's order
 * list.
 */
public final class ObservedSwipeView extends OrderDeliveryDialog {
    public final CatalogHost host;
    public final OrderArticleSearch detachListener;

    public ObservedSwipeView(
            CatalogHost host,
            Context context,
            OrderArticleSearch articleSearch,
            OrderSuggestAdapter orderSuggestProductsAdapter,
            OrderArticleSearch detachListener) {
        super(context, articleSearch, orderSuggestProductsAdapter);

        this.host = host;
        this.detachListener = detachListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters first, so the reload below does not notify this dialog's listener.
        DatabaseHelper.release(detachListener);
        ((OrderFilterFragment) ((ProductCatalogFragment) host.owner).filterPanel.fragment).reloadOrders();
    }
}
