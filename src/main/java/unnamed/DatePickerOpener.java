/*
 * Opens the platform date picker when its view is clicked, starting from the stored date. The
 * chosen date goes to a PeriodEndDateListener bound to the same fragment, and the dialog appears
 * over the fragment's host.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

public final class DatePickerOpener implements View.OnClickListener {
    public final Frag_StaticStoreSearch fragment;
    public final LocalDate date;

    public DatePickerOpener(Frag_StaticStoreSearch fragment, LocalDate date) {
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        int i = Frag_StaticStoreSearch.ZERO_INDEX;
        Frag_StaticStoreSearch fragment = this.fragment;
        // The platform date picker, seeded with the date (its months count from 0).
        new android.app.DatePickerDialog(fragment.host, new PeriodEndDateListener(fragment), this.date.getYear(), this.date.getMonthValue() - 1, this.date.getDayOfMonth()).show();
    }
}
