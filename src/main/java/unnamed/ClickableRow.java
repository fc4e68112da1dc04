package unnamed;

import android.view.View;

/**
 * Click listener of a view in an adapter's row. Kind 0 (a group row's button in an expandable list)
 * runs onRowClick(); kind 1 (a view of a BaseListAdapter row) first moves the adapter's data set
 * onto the row, as ListRowHolder does, then runs onRowClicked with the clicked view and the row.
 */
public abstract class ClickableRow implements View.OnClickListener {
    public final Object adapter;
    public final View row;
    public final int kind;

    public ClickableRow(Object adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            onRowClick();
            return;
        }
        if (this.adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) this.adapter).moveToRow(this.row);
        }
        onRowClicked(view, this.row);
    }

    public void onRowClick() {
    }

    public void onRowClicked(View view, View row) {
    }
}
