/*
 * Loads the next page of order lines in the background and merges the new records into the
 * adapter's row lists. doInBackground appends a LIMIT clause after the rows already loaded and
 * fills the table. onPostExecute then decides which new records continue the last expanded group
 * and which simply become visible rows. It then refreshes the adapter, hides the loading dialog
 * and tells the list view the load finished. While the task is in flight, the adapter's countTask
 * points at it.
 */
package unnamed;

import android.os.AsyncTask;

import fr.fendato.android.fragments.Frag_OrderCenterMenu;

import java.util.ArrayList;
import java.util.Objects;

public final class LoadMoreTask extends AsyncTask {
    public final LoadRequest holder;

    public final OrderLineAdapter adapter;

    public LoadMoreTask(LoadRequest holder, OrderLineAdapter adapter) {
        super();
        this.holder = holder;
        Objects.requireNonNull(adapter);
        this.adapter = adapter;
    }

    /**
     * Clears the adapter's running-task reference that onPreExecute set.
     */
    public final void resetTask() {
        super.onCancelled();
        adapter.countTask = null;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Integer[] limit = (Integer[]) params;
        int count = this.adapter.dataSet.records.size();
        String searchText = this.adapter.entryActivity.getSearchText();
        OrderLineAdapter owner = this.adapter;
        OrderArticleSearch model = owner.orderModel;
        SearchCriteria filter = owner.filterState;
        int pageSize = limit[0];
        synchronized (model) {
            // The offset is the number of records already loaded and the page size is the first
            // parameter, e.g. 160 records and 80 give "LIMIT 160,80". Locking the model keeps
            // building the query and filling the table together.
            String sql = model.buildSearchQuery(searchText, filter) + " LIMIT " + count + "," + pageSize;
            model.orderLineTable2.fillFromSql(sql);
        }
        // Returns how many records the fill added, as the change in record count.
        return this.adapter.dataSet.records.size() - count;
    }

    @Override
    public final void onCancelled() {
        // Cancelling clears countTask and still ends the list's load-more state.
        this.resetTask();
        ((Frag_OrderCenterMenu) holder.fragment).listView.onLoadMoreComplete();
    }

    @Override
    public final void onPostExecute(Object o) {
        Integer result = (Integer) o;
        super.onPostExecute(result);
        OrderLineAdapter adapter = this.adapter;
        ArrayList rowIndices = adapter.visibleRows;
        String subGroupKey = adapter.subGroupKey;
        String groupKey = adapter.groupKey;
        ArrayList groupedRows = adapter.expandedPositions;
        int index = groupedRows.size();
        String openGroup = null;
        String openSubGroup = null;
        int lastRow;
        // Look back through the grouped rows for the group the new rows may continue
        while (true) {
            lastRow = -1;
            if (--index >= 0) {
                int row = (Integer) groupedRows.get(index);
                CursorRecord record = adapter.dataSet.getRecord(row);
                int level = record.findField("LEVEL").asInt();
                // A level-2 row ends the search. If no level-1 row was seen yet, both keys stay
                // null and nothing is continued; if the row belongs to the remembered group,
                // openGroup is kept and new rows join by group.
                if (level == 2) {
                    if (openGroup == null || openGroup.equals(record.findField(groupKey).asString())) {
                        break;
                    }
                } else {
                    // Until a level-1 row is found, rows are skipped. The last level-1 row in the
                    // list supplies both the group and subgroup keys.
                    if (openGroup == null) {
                        if (level == 1) {
                            openGroup = record.findField(groupKey).asString();
                            openSubGroup = record.findField(subGroupKey).asString();
                        }
                        continue;
                    }
                    // Rows of the remembered group are skipped while looking back for its level-2
                    // row.
                    if (openGroup.equals(record.findField(groupKey).asString())) {
                        continue;
                    }
                }
            }
            // Reached at the start of the list or on a row of another group. openGroup is cleared
            // but openSubGroup is kept, so new rows join by subgroup instead.
            openGroup = null;
            break;
        }

        // lastRow becomes the highest record index already in either list, or -1 when both are
        // empty, so next is the first record of this page.
        int visibleCount = rowIndices.size();
        if (visibleCount > 0) {
            lastRow = (Integer) rowIndices.get(visibleCount - 1);
        }

        int groupedCount = groupedRows.size();
        if (groupedCount > 0) {
            int lastGrouped = (Integer) groupedRows.get(groupedCount - 1);
            if (lastGrouped > lastRow) {
                lastRow = lastGrouped;
            }
        }

        int next = lastRow + 1;
        int total = adapter.dataSet.records.size();
        // Consecutive new records that match the open group, or the subgroup when no group is
        // open, go to the grouped list. The first mismatch ends this, and all remaining records
        // become visible rows.
        if (openGroup != null || openSubGroup != null) {
            for (; next < total; next++) {
                CursorRecord record = adapter.dataSet.getRecord(next);
                String group = record.findField(groupKey).asString();
                String subGroup = record.findField(subGroupKey).asString();
                if (openGroup != null ? !openGroup.equals(group) : !openSubGroup.equals(subGroup)) {
                    break;
                }

                groupedRows.add(Integer.valueOf(next));
            }
        }

        for (; next < total; next++) {
            rowIndices.add(Integer.valueOf(next));
        }

        adapter.notifyDataSetChanged();
        adapter.countTask = null;
        LoadRequest holder = this.holder;
        // The loading indicator the request was given (a progress dialog), hidden once the page is in.
        android.app.Dialog indicator = (android.app.Dialog) holder.callback;
        Frag_OrderCenterMenu fragment = (Frag_OrderCenterMenu) holder.fragment;
        if (indicator != null) {
            indicator.hide();
        }

        // Fewer than 80 new records, e.g. 50 from "LIMIT 160,80", tells the list view everything
        // is loaded.
        if (result.intValue() < 80) {
            fragment.listView.setIsAllLoaded(true);
        }

        fragment.listView.onLoadMoreComplete();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // countTask points at this task until onPostExecute or onCancelled clears it.
        adapter.countTask = this;
    }
}
