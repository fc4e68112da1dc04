package unnamed;

import androidx.activity.OnBackPressedCallback;

import fr.fendato.android.nd2.Act_StoreClosureHistory;

/**
 * Back on the closure history goes up one period, as the up button does, and leaves the screen
 * above the yearly list.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Act_StoreClosureHistory activity;

    public BackPressCallback(Act_StoreClosureHistory activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.onSupportNavigateUp();
    }
}
