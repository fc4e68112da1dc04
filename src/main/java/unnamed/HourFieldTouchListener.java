/*
 * Touch listener for a customer form field that opens a picker when the finger lifts. The five
 * hour keys get a 24-hour time picker whose start time is parsed from the field text. Every other
 * key gets a date picker whose start date is split into parts by StringUtils2.parseDateParts. Each
 * picker receives a listener built from the owner's activity and the field key.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import android.app.TimePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implémentateur du listener pour la selection de date
 */
public final class HourFieldTouchListener implements View.OnTouchListener {
    public final AddressBlock owner;
    public final String fieldKey;

    public HourFieldTouchListener(AddressBlock owner, String fieldKey) {
        this.owner = owner;
        this.fieldKey = fieldKey;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Ignorer les autres évènements que UP
        Act_NewCustomer activity = owner.customerActivity;
        int action=event.getAction();
        switch (action){
            // Returning false on DOWN leaves the press to the view's own handling; every action
            // other than DOWN reaches the final return true and is consumed.
            case MotionEvent.ACTION_DOWN:
                return false;
            case MotionEvent.ACTION_UP:
                String fieldKey=this.fieldKey ;
                if (fieldKey.equals("DELFAVOURITEHOUR")
                        || "DELHOURFROM1".equals(fieldKey)||"DELHOURTO1".equals(fieldKey)
                        || "DELHOURFROM2".equals(fieldKey)|| "DELHOURTO2".equals(fieldKey)){
                    TextView fieldHour = (TextView) v;
                    Calendar cal = Calendar.getInstance();
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
                    try {
                        // When the text does not parse, the calendar keeps the current time, so
                        // the picker opens at the present hour and minute.
                        cal.setTime(dateFormat.parse(fieldHour.getText().toString()));
                    } catch (ParseException ignore) {}
                    new TimePickerDialog(activity, new HourSetListener(activity,cal,fieldKey,dateFormat), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
                    break;
                }
                // Keys outside the hour set need an EditText view, while the hour branch only
                // needs a TextView.
                EditText edit=(EditText) v;
                String selectedDate = edit.getText().toString();
                DateFieldCallback callback = new DateFieldCallback(activity, edit, fieldKey);
                int[] dateParts = StringUtils2.parseDateParts(selectedDate);
                // dateParts must have at least three elements; the middle one is decremented by
                // one before it is passed on.
                new CustomDialogDatePicker(activity, callback, dateParts[2], dateParts[1] - 1, dateParts[0]).show();
                break;
        }
        return true;
    }
}
