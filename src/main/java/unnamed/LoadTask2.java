package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.util.Iterator;

/**
 * Background loader whose type selects one of three owners held in target: 0 for a
 * PagedListController, 1 for an OrderLineAdapter, and any other value for a ListViewProgressLoad.
 * Android calls onPreExecute, then doInBackground off the UI thread, then onPostExecute or
 * onCancelled on the UI thread. For type 1 the first sets the adapter's loadingMore flag and
 * footer, and the last two clear the flag. Type 0 and the default type return a row count that
 * onPostExecute compares with a page size to decide whether the list is fully loaded.
 */
public final class LoadTask2 extends AsyncTask {
    public final Object target;
    public final int type;

    public LoadTask2(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        switch (this.type) {
            case 0:
                // The returned count reaches onPostExecute, where fewer than 80 rows ends paging.
                return ((PagedListController) this.target).dataSource.loadNextPage();
            case 1: {
                OrderLineAdapter orderLineAdapter;
                // Waits until no count task is pending.
                do {
                    // Each pass re-reads countTask with no sleep, so this thread stays busy until
                    // another thread clears the field.
                    orderLineAdapter = (OrderLineAdapter) this.target;
                } while (orderLineAdapter.countTask != null);
                // No search runs once the entry activity is finishing or destroyed; the task then
                // just returns null.
                if (!orderLineAdapter.entryActivity.isFinishing() && !((OrderLineAdapter) this.target).entryActivity.isDestroyed()) {
                    String searchText = ((OrderLineAdapter) this.target).entryActivity.getSearchText();
                    OrderLineAdapter adapter = (OrderLineAdapter) this.target;
                    OrderArticleSearch articleSearch = adapter.orderModel;
                    SearchCriteria criteria = adapter.filterState;
                    // The query is built and run while holding the search model's monitor; LIMIT
                    // 0,80 caps the result at the first 80 rows.
                    synchronized (articleSearch) {
                        String query = articleSearch.buildSearchQuery(searchText, criteria).concat(" LIMIT 0,80");
                        articleSearch.orderLineTable2.executeQuery(query, false);
                    }
                }
                return null;
            }
            default: {
                ListViewProgressLoad.LoadMoreAsyncTaskListener loadListener = ((ListViewProgressLoad) this.target).loadListener;
                // Without a listener the count is 0, which is below any positive pageSize, so
                // onPostExecute marks the list fully loaded.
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
    public final void onPostExecute(Object result) {
        Object owner = this.target;
        switch (this.type) {
            case 0: {
                Integer rowCount = (Integer) result;
                super.onPostExecute(rowCount);
                PagedListController controller = (PagedListController) owner;
                // A page of exactly 80 rows leaves loading open; 79 or fewer marks everything
                // loaded.
                if (rowCount.intValue() < 80) {
                    controller.listView.setIsAllLoaded(true);
                }
                controller.listView.onLoadMoreComplete();
                controller.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                super.onPostExecute(result);
                OrderLineAdapter orderLineAdapter = (OrderLineAdapter) owner;
                Act_OrderEntry activity = orderLineAdapter.entryActivity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    orderLineAdapter.reloadRows();
                    orderLineAdapter.notifyDataSetChanged();
                    activity.centerMenu.listView.setSelection(0);
                    OrderSettings orderSettings = activity.appSettings.settings;
                    int columnCount = orderSettings.columnCount;
                    // searchMode values 0 to 5 each pick a string resource for the footer; any
                    // other value leaves the label empty.
                    int teletransmissionMode = orderSettings.searchMode;
                    String label = "";
                    switch (teletransmissionMode) {
                        case 0:
                            label = activity.getString(2132019424);
                            break;
                        case 1:
                            label = activity.getString(2132019419);
                            break;
                        case 2:
                            label = activity.getString(2132019421);
                            break;
                        case 3:
                            label = activity.getString(2132019423);
                            break;
                        case 4:
                            label = activity.getString(2132019422);
                            break;
                        case 5:
                            label = activity.getString(2132019420);
                            break;
                    }
                    // Each of the first columnCount footer children is made visible. With label L,
                    // column 0 shows L and column 2 shows L-2. Mode 5 instead shows that column's
                    // TELEXPDATE field from the TELEVENTE row.
                    for (int column = 0; column < columnCount; column++) {
                        TextView textView = (TextView) activity.footerLayout.getChildAt(column);
                        textView.setVisibility(View.VISIBLE);
                        if (teletransmissionMode != 5) {
                            if (column == 0) {
                                textView.setText(label);
                            } else {
                                textView.setText(label + "-" + column);
                            }
                        } else {
                            // locate runs again for every column before reading TELEXPDATE0,
                            // TELEXPDATE1 and so on.
                            activity.orderData.orderLineTable2.locate(new String[]{"TYPE"}, new String[]{"TELEVENTE"});
                            String value = activity.orderData.orderLineTable2.fieldByName("TELEXPDATE" + column).getAsString();
                            String[] parts = value.split("/");
                            // Shortens the year to two digits.
                            if (parts != null && parts.length == 3) {
                                value = parts[0] + "/" + parts[1] + "/" + parts[2].substring(2);
                            }
                            textView.setText(value);
                        }
                    }
                    orderLineAdapter.footerView.setVisibility(View.INVISIBLE);
                    Iterator it = orderLineAdapter.dataSet.records.iterator();
                    int levelCount = 0;
                    // Counts top-level records, stopping once a second one is found.
                    while (it.hasNext() && (((CursorRecord) it.next()).fieldByName("LEVEL").getAsInteger() != 0 || ++levelCount <= 1)) {
                    }
                    // Only a single top-level record combined with a pending sync selects and
                    // opens the last record.
                    if (levelCount == 1 && activity.pendingSync) {
                        orderLineAdapter.dataSet.selectLast();
                        orderLineAdapter.openEntry(orderLineAdapter.dataSet.records.size() - 1);
                    }
                    // The flag is cleared only inside this branch, that is, after the activity
                    // check has passed.
                    orderLineAdapter.loadingMore = false;
                }
                return;
            }
            default: {
                Integer rowCount = (Integer) result;
                super.onPostExecute(rowCount);
                ListViewProgressLoad listViewProgressLoad = (ListViewProgressLoad) owner;
                // Same short-page rule as type 0 but using the list's own pageSize; the listener
                // receives the count after the adapter refresh.
                if (rowCount.intValue() < listViewProgressLoad.pageSize) {
                    listViewProgressLoad.setIsAllLoaded(true);
                }
                listViewProgressLoad.onLoadMoreComplete();
                listViewProgressLoad.adapter.notifyDataSetChanged();
                ListViewProgressLoad.LoadMoreAsyncTaskListener loadListener = listViewProgressLoad.loadListener;
                if (loadListener != null) {
                    loadListener.onPostExecute(rowCount);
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
                // Paired with the resets in onPostExecute and onCancelled; onPostExecute also
                // hides the footer again.
                orderLineAdapter.loadingMore = true;
                orderLineAdapter.footerView.setVisibility(View.VISIBLE);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
