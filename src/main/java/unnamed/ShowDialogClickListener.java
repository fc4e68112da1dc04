package unnamed;

import android.view.View;

/**
 * Row click handler that opens an ErrorDialog for the clicked position over the adapter's rows.
 */
public final class ShowDialogClickListener extends ClickableRow {
    public final DetailListAdapter adapter;

    public final int position;

    public ShowDialogClickListener(DetailListAdapter adapter, View view, int position) {
        super(adapter, view, 1);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onRowClicked(View view, View view2) {
        DetailListAdapter adapter;
        new ErrorDialog((adapter = this.adapter).context, adapter.rows, this.position, true).show();
    }
}
