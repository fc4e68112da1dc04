package unnamed;

import android.view.View;

/**
 * Focus listener of a view in a BaseListAdapter row: moves the adapter's data set onto the row,
 * then runs onOffsetChanged with the view, the row view and whether the view has the focus.
 */
public abstract class OverlayCallbackBase implements View.OnFocusChangeListener {
    public final BaseListAdapter adapter;
    public final View row;
    public final int kind;

    public OverlayCallbackBase(BaseListAdapter adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        adapter.moveToRow(row);
        onOffsetChanged(view, row, hasFocus);
    }

    public abstract void onOffsetChanged(View view, View row, boolean hasFocus);
}
