package unnamed;

import android.view.View;

/**
 * A click on a row of the customer search list (CustomerSearchAdapter): opens that customer.
 */
public final class CustomerClickListener implements View.OnClickListener {
    public final CustomerSearchAdapter adapter;
    public final View row;

    public CustomerClickListener(CustomerSearchAdapter adapter, View row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.moveToRow(row)) {
            CustomerSearchAdapter.openCustomer(adapter, view);
        }
    }
}
