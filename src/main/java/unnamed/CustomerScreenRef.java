package unnamed;

import fr.fendato.android.nd2.Act_NewCustomer;

/**
 * The new-customer screen behind the list of matching customers: picking one of them opens it from
 * that screen (CustomerListView.startCustomerActivity).
 */
public final class CustomerScreenRef {
    public final Act_NewCustomer activity;

    public CustomerScreenRef(Act_NewCustomer activity) {
        this.activity = activity;
    }
}
