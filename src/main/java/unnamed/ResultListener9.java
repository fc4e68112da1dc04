package unnamed;

import android.content.Intent;

import fr.fendato.android.nd2.Act_NewCustomer;

/**
 * The customer search's shared customer pick (SharedCustomerDialog): the new customer screen opens
 * on the file, and its automatic search (autoSearch, prefillName) imports that customer.
 */
public final class ResultListener9 {
    public final SearchFragment fragment;

    public ResultListener9(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFilePicked(String fileName) {
        Intent intent = new Intent(fragment.activity, Act_NewCustomer.class);
        intent.putExtra(fragment.activity.getString(2132017524), Act_NewCustomer.OpenMode.ADD);
        intent.putExtra(fragment.activity.getString(2132017460), true);
        intent.putExtra(fragment.activity.getString(2132017434), fileName);
        fragment.activity.startActivity(intent);
    }
}
