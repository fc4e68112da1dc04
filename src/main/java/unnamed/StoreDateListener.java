/*
 * When a date is chosen, it is written into the fragment's start-date field as a two-digit day and
 * month followed by a four-digit year, separated by slashes.
 */
package unnamed;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

public final class StoreDateListener implements DateChosenListener {
    public final Frag_StaticStoreSearch fragment;

    public StoreDateListener(Frag_StaticStoreSearch frag_StaticStoreSearch) {
        this.fragment = frag_StaticStoreSearch;
    }

    @Override
    public final void onDateSelected(LocalDate localDate) {
        this.fragment.dateEditStart.setText(DateUtils.formatDate(localDate, "dd/MM/yyyy"));
    }
}
