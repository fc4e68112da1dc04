/*
 * A row click handler for the store closure history list. It opens an ErrorDialog for its row
 * position with the adapter's context and state checker and the flag true. Both views passed to it
 * are ignored.
 */
package unnamed;

import android.view.View;

public final class ShowDialogClickListener extends ClickableRow {
    public final StoreClosureHistoryAdapter adapter;

    public final int position;

    public ShowDialogClickListener(StoreClosureHistoryAdapter adapter, View view, int position) {
        super(adapter, view, 1);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onRowClicked(View view, View view2) {
        StoreClosureHistoryAdapter adapter;
        new ErrorDialog((adapter = this.adapter).context, adapter.stateChecker, this.position, true).show();
    }
}
