/*
 * A ListRowHolder whose click handler calls remove on the chip held by its ListPresenter. It
 * passes the presenter, the row view and 2 to the parent constructor.
 */
package unnamed;

import android.view.View;

public final class RemoveClickListener extends ListRowHolder {

    public final ListPresenter presenter;

    public RemoveClickListener(ListPresenter presenter, View view) {
        super(presenter, view, 2);
        this.presenter = presenter;
    }

    @Override
    public final void onViewClicked(View view) {

        ListPresenter presenter = this.presenter;

        // Remove chip
        presenter.chip.remove();
    }
}
