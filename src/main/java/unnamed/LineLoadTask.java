package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Loads, in the background, the stock of the article opened in the till's line dialog (its rows
 * for the ticket's depot, summed over all depots when the ticket has none) and shows it in the
 * dialog, as the order screen shows the stock of its line.
 */
public final class LineLoadTask extends BackgroundTask {
    public final Act_StoreOrder order;
    public final int articleNo;
    public final OrderLineDialog dialog;
    public int stockMode;
    public double stock;
    public double potentialStock;

    public LineLoadTask(Act_StoreOrder order, Context context, ProgressMode progressMode, int articleNo, OrderLineDialog dialog) {
        super(context, progressMode);
        this.order = order;
        this.articleNo = articleNo;
        this.dialog = dialog;
    }

    @Override
    public final String doInBackground(Object... params) {
        OrderEditor editor = this.order.orderController;
        this.stockMode = editor.isStockManaged(this.articleNo) ? 1 : 0;
        String depot = editor.order.getField("ORDDEPOT").asString();
        if (editor.loadStockByDepot(this.articleNo, depot)) {
            // loadStockByDepot fills articleTable2 with the depot rows, the ticket's depot first.
            ClientDataSet stockTable = editor.articleTable2;
            if ("".equals(depot)) {
                this.stock = stockTable.sumColumn("STOSTOCKDISPO");
                this.potentialStock = stockTable.sumColumn("STOSTOCKDISPOPOTENTIEL");
            } else if (stockTable.moveTo(0)) {
                this.stock = stockTable.getField("STOSTOCKDISPO").asDouble();
                this.potentialStock = stockTable.getField("STOSTOCKDISPOPOTENTIEL").asDouble();
            }
        }
        return "";
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        this.dialog.setStock(this.stockMode, this.stock, this.potentialStock);
    }
}
