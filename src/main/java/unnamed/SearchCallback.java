package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.time.LocalDate;

/**
 * The date picked for a task's begin or end date (LookupListener on the task form): shown in the
 * field as dd/MM/yyyy and stored in the task's column (the form is already editing).
 */
public final class SearchCallback implements DatePickerDialog.OnDateSetListener {
    public final NewCustomerController controller;
    public final String fieldKey;
    public final EditText input;

    public SearchCallback(NewCustomerController controller, String fieldKey, EditText input) {
        this.controller = controller;
        this.fieldKey = fieldKey;
        this.input = input;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0.
        LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
        input.setText(DateUtils.format(date, "dd/MM/yyyy"));
        controller.dataSet.getField(fieldKey).setDate(date);
    }
}
