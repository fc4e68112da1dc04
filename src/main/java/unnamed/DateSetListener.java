package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the picked date into the host's date field as dd/MM/yyyy.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final GardenSetupHost host;

    public DateSetListener(GardenSetupHost host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // month is zero-based as from the picker, which Calendar also expects; time of day stays
        // at the current time.
        c.set(year, month, day);

        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime());
        host.dateField.setText(date);
    }
}
