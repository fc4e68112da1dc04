package unnamed;

import android.widget.SearchView;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Search listener for the store-order screen; submitted text is handled as if it were a scanned
 * barcode.
 */
public final class StoreOrderSearchListener implements SearchView.OnQueryTextListener {

    public final Act_StoreOrder activity;

    public StoreOrderSearchListener(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {

        // An empty submission is consumed without scanning or clearing the field.
        if (query.isEmpty()) return true;

        activity.onBarcodeScanned(query);

        // Clears the field right after the scan, then hides the search view's keyboard 500 ms later
        // (StoreOrderRunnable kind 0, as the screen does once built).
        activity.searchView.setQuery(null, false);
        ZipUtils.postDelayed(500, new StoreOrderRunnable(activity, 0), activity);
        return true;
    }
}
