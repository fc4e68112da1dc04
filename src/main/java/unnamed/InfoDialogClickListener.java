/*
 * Row holder whose action opens a new TaxSummaryDialog from the renderer's context and items,
 * passing the row position this holder was created with, so each tap shows a fresh dialog.
 */
package unnamed;

import android.view.View;

public final class InfoDialogClickListener extends ListRowHolder {
    public final DetailCellRenderer renderer;
    public final int position;

    public InfoDialogClickListener(DetailCellRenderer renderer, View view, int position) {
        super(renderer, view, 1);
        this.renderer = renderer;
        this.position = position;
    }

    @Override // unnamed.ListRowHolder
    public final void onAction(View view, View view2) {
        DetailCellRenderer renderer = this.renderer;
        new TaxSummaryDialog(renderer.context, renderer.items, this.position, false).show();
    }
}
