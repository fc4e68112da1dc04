package unnamed;

/**
 * Row pick in the line dialog's stock popup when the dialog is opened from the order entry (its one
 * creator): the article's stock is read again for the order's depot, as the order entry's stock
 * popup reloads it (DialogNumberEntry's popup load), and the popup's rows show it.
 */
public final class StockPopupListener implements PageChangeListener {
    public final OrderLineDialog dialog;

    public StockPopupListener(OrderLineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageChanged(int position) {
        OrderLineEditor order = this.dialog.order;
        order.loadStockByDepot(this.dialog.articleNo, order.order.getField("ORDDEPOT").asString());
    }
}
