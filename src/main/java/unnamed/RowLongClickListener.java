package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click on a row's click target (a button covering the row): the target would keep the long
 * press from its list, so it is handed to the list's own item long-click listener for the row
 * (the delivery list's drag, the grouped lists' long press).
 */
public final class RowLongClickListener implements View.OnLongClickListener {
    public final Object adapter;
    public final View row;
    public final View target;

    public RowLongClickListener(Object adapter, View row, View target) {
        this.adapter = adapter;
        this.row = row;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!(this.row.getParent() instanceof AdapterView)) {
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) this.row.getParent();
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        int position = list.getPositionForView(this.row);
        if (listener == null || position == AdapterView.INVALID_POSITION) {
            return false;
        }
        return listener.onItemLongClick(list, this.row, position, list.getItemIdAtPosition(position));
    }
}
