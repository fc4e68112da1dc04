package unnamed;

import android.view.View;

/**
 * The details button of a row of the customer search list (CustomerSearchAdapter): opens that
 * customer.
 */
public final class DetailsClickListener extends ListRowHolder {

    public DetailsClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        CustomerSearchAdapter.openCustomer((CustomerSearchAdapter) this.adapter, view);
    }
}
