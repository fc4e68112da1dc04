/*
 * Adapts the platform date picker callback to a single method that takes a LocalDate.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.time.LocalDate;

public interface DateChosenListener extends DatePickerDialog.OnDateSetListener {

    void onDateSelected(LocalDate date);

    @Override
    default void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based and LocalDate's is one-based, so month 0 becomes
        // January.
        LocalDate date = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
        onDateSelected(date);
    }
}
