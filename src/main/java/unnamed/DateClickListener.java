package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.time.LocalDate;

/**
 * The till statistics search's period start date field: opens a date picker on the field's first date;
 * the chosen date is written into the field as day/month/year.
 */
public final class DateClickListener implements View.OnClickListener {
    public final int kind;
    public final Frag_StaticStoreSearch fragment;
    public final LocalDate date;

    public DateClickListener(int kind, Frag_StaticStoreSearch fragment, LocalDate date) {
        this.kind = kind;
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        Frag_StaticStoreSearch fragment = this.fragment;
        DateChosenListener listener = new StoreDateListener(fragment);
        new DatePickerDialog(fragment, listener, this.date.getYear(), this.date.getMonthValue() - 1,
                this.date.getDayOfMonth()).show();
    }
}
