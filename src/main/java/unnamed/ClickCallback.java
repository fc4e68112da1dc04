package unnamed;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * One class serves several list and transfer callbacks; kind decides how target is cast: 2 the end
 * of a scroll of the tariffs' product list, 8 the load-more listener of the deposit fragment's
 * list, 18 the progress of the customers export's FTP send.
 */
public final class ClickCallback implements ListViewProgressLoad.OnStopScrollingListener, ListViewProgressLoad.LoadMoreAsyncTaskListener, GestureCallback {
    public final Object target;
    public final int kind;

    public ClickCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The rows loaded during the scroll are drawn once the list stops.
     */
    @Override
    public final void onStopScrolling() {
        ((CustomerTarifsLoader) this.target).activity.productAdapter.notifyDataSetChanged();
    }

    /**
     * Kind 8: the article list's next page of 80 rows for the search field's query
     * (DatabaseSession.searchArticles adds it after the rows loaded); the other kinds load no page.
     */
    @Override
    public final int doInBackground() {
        if (this.kind == 8) {
            DepositFragment frag = (DepositFragment) ((TypedBackgroundTask) this.target).target;
            return frag.session.searchArticles(frag.searchView.getQuery());
        }
        return 0;
    }

    @Override
    public final void onPostExecute(Integer pResult) {
    }

    /**
     * Only the sent fraction is reported, in the fourth progress slot.
     */
    @Override
    public final void onScaleChanged(float from, float to, int index) {
        ExportCustomersTask.reportProgress((ExportCustomersTask) this.target, new String[]{"", "", "", String.valueOf(to)});
    }
}
