package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date picked for a delivery address's closure date field (HourFieldTouchListener): written
 * into the field as dd/MM/yyyy, which the address form (AddressBlock) stores as a typed edit.
 */
public final class DateFieldCallback implements DatePickerDialog.OnDateSetListener {
    public final Act_NewCustomer activity;
    public final EditText field;
    public final String fieldKey;

    public DateFieldCallback(Act_NewCustomer activity, EditText field, String fieldKey) {
        this.activity = activity;
        this.field = field;
        this.fieldKey = fieldKey;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, dayOfMonth);
        field.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date.getTime()));
    }
}
