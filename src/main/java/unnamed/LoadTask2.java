package unnamed;

import android.os.AsyncTask;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.Iterator;

/**
 * One AsyncTask class for three loaders; type picks how target is cast: 0 paged list, 1 order
 * lines, anything else ListViewProgressLoad.
 */
public final class LoadTask2 extends AsyncTask {
    public final Object target;
    public final int type;

    public LoadTask2(Object obj, int i) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] voidArr) {
        switch (this.type) {
            case 0:
                return ((PagedListController) this.target).dataSource.loadNextPage();
            case 1: {
                OrderLineAdapter orderLineAdapter;
                // Waits until no count task is pending.
                do {
                    orderLineAdapter = (OrderLineAdapter) this.target;
                } while (orderLineAdapter.countTask != null);
                // Skips the query when the activity is going away, so nothing is loaded for a dead
                // screen.
                if (!orderLineAdapter.entryActivity.isFinishing() && !((OrderLineAdapter) this.target).entryActivity.isDestroyed()) {
                    String searchText = ((OrderLineAdapter) this.target).entryActivity.getSearchText();
                    OrderLineAdapter orderLineAdapter3 = (OrderLineAdapter) this.target;
                    OrderArticleSearch articleSearch = orderLineAdapter3.orderModel;
                    SearchCriteria criteria = orderLineAdapter3.filterState;
                    // Locked so building and running the query don't interleave with other users
                    // of the same search model.
                    synchronized (articleSearch) {
                        // Only the first 80 matching rows are loaded.
                        String str = articleSearch.buildSearchQuery(searchText, criteria).concat(" LIMIT 0,80");
                        articleSearch.orderLineTable2.executeQuery(str, false);
                    }
                }
                return null;
            }
            default: {
                ListViewProgressLoad.LoadMoreAsyncTaskListener loadListener = ((ListViewProgressLoad) this.target).loadListener;
                return loadListener != null ? Integer.valueOf(loadListener.doInBackground()) : Integer.valueOf(0);
            }
        }
    }

    @Override // android.os.AsyncTask
    public void onCancelled() {
        switch (this.type) {
            case 1:
                super.onCancelled();
                ((OrderLineAdapter) this.target).loadingMore = false;
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0: {
                Integer num = (Integer) obj;
                super.onPostExecute(num);
                PagedListController controller = (PagedListController) obj2;
                // A page shorter than 80 rows means the source is exhausted; 80 matches the page
                // size the loader uses.
                if (num.intValue() < 80) {
                    controller.listView.setIsAllLoaded(true);
                }
                controller.listView.onLoadMoreComplete();
                controller.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                super.onPostExecute((Void) obj);
                OrderLineAdapter orderLineAdapter = (OrderLineAdapter) obj2;
                Act_OrderEntry activity = orderLineAdapter.entryActivity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    orderLineAdapter.reloadRows();
                    orderLineAdapter.notifyDataSetChanged();
                    activity.centerMenu.listView.setSelection(0);
                    OrderSettings orderSettings = activity.appSettings.settings;
                    int columnCount = orderSettings.columnCount;
                    int teletransmissionMode = orderSettings.searchMode;
                    String string = "";
                    // Modes outside 0 to 5 leave the footer label empty.
                    switch (teletransmissionMode) {
                        case 0:
                            string = activity.getString(2132019424);
                            break;
                        case 1:
                            string = activity.getString(2132019419);
                            break;
                        case 2:
                            string = activity.getString(2132019421);
                            break;
                        case 3:
                            string = activity.getString(2132019423);
                            break;
                        case 4:
                            string = activity.getString(2132019422);
                            break;
                        case 5:
                            string = activity.getString(2132019420);
                            break;
                    }
                    for (int i2 = 0; i2 < columnCount; i2++) {
                        TextView textView = (TextView) activity.footerLayout.getChildAt(i2);
                        textView.setVisibility(0);
                        // Mode 5 shows a per-column expiry date instead of the numbered mode
                        // label, e.g. "Label", "Label-1", "Label-2".
                        if (teletransmissionMode != 5) {
                            if (i2 == 0) {
                                textView.setText(string);
                            } else {
                                textView.setText(string + "-" + i2);
                            }
                        } else {
                            activity.orderData.orderLineTable2.locate(new String[]{"TYPE"}, new String[]{"TELEVENTE"});
                            String value = activity.orderData.orderLineTable2.fieldByName("TELEXPDATE" + i2).getAsString();
                            String[] parts = value.split("/");
                            // Shortens the year to two digits.
                            if (parts != null && parts.length == 3) {
                                // e.g. 05/03/2024 becomes 05/03/24; values not made of three
                                // slash-separated parts are shown unchanged.
                                value = parts[0] + "/" + parts[1] + "/" + parts[2].substring(2);
                            }
                            textView.setText(value);
                        }
                    }
                    orderLineAdapter.footerView.setVisibility(4);
                    Iterator it = orderLineAdapter.dataSet.records.iterator();
                    int levelCount = 0;
                    // Counts top-level records, stopping once a second one is found.
                    while (it.hasNext() && (((CursorRecord) it.next()).fieldByName("LEVEL").getAsInteger() != 0 || ++levelCount <= 1)) {
                    }
                    // Opens the last entry automatically only when exactly one top-level record
                    // exists and a sync is pending.
                    if (levelCount == 1 && activity.pendingSync) {
                        orderLineAdapter.dataSet.selectLast();
                        orderLineAdapter.openEntry(orderLineAdapter.dataSet.records.size() - 1);
                    }
                    // Cleared only while the activity is alive; a finishing activity leaves the
                    // flag set.
                    orderLineAdapter.loadingMore = false;
                }
                return;
            }
            default: {
                Integer num2 = (Integer) obj;
                super.onPostExecute(num2);
                ListViewProgressLoad listViewProgressLoad = (ListViewProgressLoad) obj2;
                // Fewer rows than pageSize marks the list as fully loaded so no further page is
                // requested.
                if (num2.intValue() < listViewProgressLoad.pageSize) {
                    listViewProgressLoad.setIsAllLoaded(true);
                }
                listViewProgressLoad.onLoadMoreComplete();
                listViewProgressLoad.adapter.notifyDataSetChanged();
                ListViewProgressLoad.LoadMoreAsyncTaskListener loadListener = listViewProgressLoad.loadListener;
                if (loadListener != null) {
                    loadListener.onPostExecute(num2);
                }
                return;
            }
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        switch (this.type) {
            case 1:
                super.onPreExecute();
                OrderLineAdapter orderLineAdapter = (OrderLineAdapter) this.target;
                // Set before the background work starts, so other code sees the load as running
                // until postExecute or cancel.
                orderLineAdapter.loadingMore = true;
                orderLineAdapter.footerView.setVisibility(0);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
