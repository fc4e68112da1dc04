/*
 * Click handler that opens a date picker on the fragment's host, starting at the stored date. A
 * StoreSearchCallback bound to the same fragment receives the result.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

final public class StoreSearchDateClickListener implements View.OnClickListener {
    final public Frag_StaticStoreSearch fragment;
    final public LocalDate date;

    public StoreSearchDateClickListener(Frag_StaticStoreSearch fragment, LocalDate date) {
        this.fragment = fragment;
        this.date = date;
    }

    @Override final public void onClick(View v) {
        // Each click builds a new dialog, and the starting date never changes after construction.
        new DatePickerDialog2(fragment.host, new StoreSearchCallback(fragment), date).show();
    }
}
