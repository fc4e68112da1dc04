package unnamed;

import android.view.View;

/**
 * A row button of a list: kind 5 opens or closes the details of the task row (TaskListAdapter's
 * "BtnShowDetails", the state bindView reads from expandedRows by task number); kind 3 opens the
 * customer of the row as the row's info button does (TagBindingAdapter, InfoClickListener kind 1).
 */
public final class RowClickListener2 extends ListRowHolder {

    public RowClickListener2(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        switch (this.kind) {
            case 5: {
                TaskListAdapter tasks = (TaskListAdapter) this.adapter;
                int notask = tasks.dataSet.getField("TASNOTASKS").asInt();
                Boolean expanded = (Boolean) tasks.expandedRows.get(notask);
                // A task with no entry is collapsed, so its first click opens it.
                tasks.expandedRows.put(notask, expanded == null || !expanded);
                tasks.notifyDataSetChanged();
                return;
            }
            default: {
                TagBindingAdapter customers = (TagBindingAdapter) this.adapter;
                CustomerListView listView = (CustomerListView) customers.parent.target;
                if (listView.host != null) {
                    CustomerListView.startCustomerActivity(listView, customers.dataSet);
                }
            }
        }
    }
}
