/*
 * Stores the date picked in a dialog as the activity's start date and shows it as dd/MM/yyyy in
 * the activity's title view.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.fendato.android.nd2.Act_IntegrityControle;

import java.time.LocalDate;

public final class IntegrityDateListener implements DatePickerDialog.OnDateSetListener {
    public final Act_IntegrityControle activity;

    public IntegrityDateListener(Act_IntegrityControle activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {

        // The picker's month is zero-based while LocalDate expects 1 to 12, hence the +1.
        LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);

        activity.startDate = date;
        activity.titleView.setText(DateUtils.formatDate(date, "dd/MM/yyyy"));
    }
}
