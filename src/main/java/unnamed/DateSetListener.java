package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the picked date into a date field as dd/MM/yyyy (the date fields of the mail history,
 * the order filter, the operation search and the customer balance screens).
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateField;
    public final int kind;

    public DateSetListener(TextView dateField) {
        this(dateField, 0);
    }

    public DateSetListener(TextView dateField, int kind) {
        this.dateField = dateField;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // month is zero-based as from the picker, which Calendar also expects; time of day stays
        // at the current time.
        c.set(year, month, day);

        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime());
        dateField.setText(date);
    }
}
