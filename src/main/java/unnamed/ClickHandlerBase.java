package unnamed;

import android.view.View;

/**
 * Long-click listener of a view in a BaseListAdapter row: moves the adapter's data set onto the
 * row, as ListRowHolder does for clicks, then runs handleClick with the view; its answer says
 * whether the long click was consumed.
 */
public abstract class ClickHandlerBase implements View.OnLongClickListener {
    public final BaseListAdapter adapter;
    public final View row;
    public final int kind;

    public ClickHandlerBase(BaseListAdapter adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.moveToRow(row);
        return handleClick(view);
    }

    public abstract boolean handleClick(View view);
}
