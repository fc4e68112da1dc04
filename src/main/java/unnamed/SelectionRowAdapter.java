package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A check-box list (rows with MYFIELD_ISCHECKED): a tap on a row (ROW_CLICK) or on its box ticks or
 * unticks the row through RowClickHandler kind 0, which keeps the list's SelectionHolder (its
 * select-all box, checked values and summary) in step; the select-all box is the holder's.
 */
public final class SelectionRowAdapter extends BaseListAdapter {
    public final ClientDataSet table;
    public SelectionHolder selectionState;

    public SelectionRowAdapter(Context context, int layoutId, ClientDataSet table) {
        super(context, layoutId, 0, table, new String[]{"ROW_CLICK"});
        this.table = table;
    }

    @Override
    public boolean hasCustomListener(View view, View row, String tag) {
        return "ROW_CLICK".equals(tag) || "MYFIELD_ISCHECKED".equals(tag);
    }

    @Override
    public void bindView(View view, View row, String tag) {
        if ("ROW_CLICK".equals(tag) || "MYFIELD_ISCHECKED".equals(tag)) {
            view.setOnClickListener(new RowClickHandler(this, row, 0));
        }
    }
}
