package unnamed;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The hour picked for a delivery address's hour field (HourFieldTouchListener): written into the
 * field's view in the given format, which the address form (AddressBlock) stores as a typed edit.
 */
public final class HourSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Act_NewCustomer activity;
    public final Calendar calendar;
    public final String fieldKey;
    public final SimpleDateFormat format;

    public HourSetListener(Act_NewCustomer activity, Calendar calendar, String fieldKey, SimpleDateFormat format) {
        this.activity = activity;
        this.calendar = calendar;
        this.fieldKey = fieldKey;
        this.format = format;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        TextView field = activity.addressBlock.rootView.findViewWithTag(fieldKey);
        if (field != null) {
            field.setText(format.format(calendar.getTime()));
        }
    }
}
