package unnamed;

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
        ImportCustomerAction.openCustomer(fragment.activity, fileName);
    }
}
