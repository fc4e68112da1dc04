package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.time.LocalDate;

/**
 * The date picked on a customer form (HelpListener kind 1): kind 0 is the fidelity card's creation
 * date, stored in the customer row (which leaves BROWSE for it, as a typed edit does) and shown
 * again by the form.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final FieldHandler handler;
    public final int kind;

    public DatePickedListener(FieldHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        ClientDataSet dataSet = handler.dataSet;
        if (dataSet.state == EditMode.BROWSE) {
            handler.dirty = true;
            dataSet.edit();
        }
        // DatePicker months count from 0.
        dataSet.getField("CUSFIDELITYCREATIONDATE").setDate(LocalDate.of(year, month + 1, dayOfMonth));
        handler.refresh();
    }
}
