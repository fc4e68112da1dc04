package unnamed;

import android.view.View;

/**
 * The delete button of a deposit line row (StoreRowAdapter): the line the row shows is deleted from
 * the deposit's lines (and its table) and the list is drawn again.
 */
public final class DeleteRowClickListener extends ListRowHolder {

    public DeleteRowClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        this.adapter.dataSet.delete();
        this.adapter.notifyDataSetChanged();
    }
}
