package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * The customer sheet's add button (btn_add, hidden on a read-only sheet): the correspondent dialog
 * (CustomerListAdapter) on a new correspondent of the customer; when it closes, the sheet's
 * correspondents are reloaded.
 */
public final class CustomerPicker implements View.OnClickListener {
    public final Object activity;

    public CustomerPicker(Act_Customer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Act_Customer customer = (Act_Customer) this.activity;
        new CustomerListAdapter(this, customer, customer.customerId, FormMode.ADD);
    }
}
