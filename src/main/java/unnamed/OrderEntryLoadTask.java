/*
 * AsyncTask with an empty background step that only orders UI work: onPreExecute shows the
 * adapter's header view, and onPostExecute runs the preview query again, rebuilds the adapter,
 * shows the action button only when some row has LEVEL 1, and hides the header.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import fr.fendato.android.nd2.Act_OrderEntry;

public final class OrderEntryLoadTask extends AsyncTask<Void, Void, Void> {

    public final OrderEntryTreeAdapter adapter;
    public final Act_OrderEntry activity;

    public OrderEntryLoadTask(OrderEntryTreeAdapter adapter) {
        this.adapter = adapter;
        this.activity = (Act_OrderEntry) adapter.orderEntryActivity;
    }

    @Override
    public final Void doInBackground(Void[] ignored) {
        return null;
    }

    /**
     * Reopens telesalesBeforeTable and rebuilds the positions on the UI thread that the list
     * reads them from (never while it counts or binds rows). A cancelled task gets onCancelled
     * instead, so it reloads nothing.
     */
    @Override
    public final void onPostExecute(Void __) {
        super.onPostExecute(__);
        String customerFilter = activity.buildCustomerFilter();
        OrderArticleSearch orderData = activity.orderData;
        ClientDataSet telesales;
        // Building the query and reopening the table happen under the orderData lock, so other
        // code that locks the same object does not see the table halfway through reopening.
        synchronized (orderData) {
            String query = orderData.buildPreviewQuery(customerFilter);
            telesales = orderData.telesalesBeforeTable;
            telesales.openQuery(query, false);
        }
        // Positions are rebuilt before notifyDataSetChanged so the list redraws from the reloaded
        // rows.
        adapter.rebuildPositions();
        OrderEntryTreeAdapter adapter = this.adapter;
        adapter.notifyDataSetChanged();
        ClientDataSet dataSet = adapter.dataSet;
        dataSet.moveTo(0);
        boolean visible = false;
        // The scan stops at the first row with LEVEL 1, so the data set's cursor is left either on
        // that row or after the last row.
        while(!dataSet.isAfterLast()) {
            if(dataSet.getField("LEVEL").asInt() == 1) {
                visible = true;
                break;
            }
            dataSet.moveNext();
        }
        activity.actionButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The header is hidden only after the button state is set, which ends the indicator that
        // onPreExecute showed.
        adapter.headerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        adapter.headerView.setVisibility(View.VISIBLE);
    }
}
