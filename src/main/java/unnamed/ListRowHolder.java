package unnamed;

import android.view.View;

/**
 * Click listener of a view in a BaseListAdapter row: moves the adapter's data set onto the row,
 * then runs onAction with the clicked view and the row view.
 */
public abstract class ListRowHolder implements View.OnClickListener {
    public final BaseListAdapter adapter;
    public final View row;
    public final int kind;

    public ListRowHolder(BaseListAdapter adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        adapter.moveToRow(row);
        onAction(view, row);
    }

    public abstract void onAction(View view, View row);
}
