/*
 * Applies the chosen time to a task's start hour. It sets the hour and minute on the shared
 * calendar, formats the result with timeFormat, and compares it with the TASBEGINHOUR field of the
 * NewCustomerController behind handler.owner. Only a different value is written: the data set is
 * put into edit mode unless it is already inserting or editing, the field is set, and dialog 0 is
 * shown again with a refresh flag.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final SimpleDateFormat timeFormat;
    public final ClickHandler handler;

    public TimePickerListener(ClickHandler clickHandler, Calendar calendar, SimpleDateFormat simpleDateFormat) {
        this.handler = clickHandler;
        this.calendar = calendar;
        this.timeFormat = simpleDateFormat;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.calendar.set(Calendar.MINUTE, minute);
        NewCustomerController crmActivity = (NewCustomerController) this.handler.owner;
        String current = crmActivity.dataSet.getField("TASBEGINHOUR").getValue();
        String format = this.timeFormat.format(this.calendar.getTime());
        // When the formatted text equals the stored value, nothing is written and no dialog is
        // shown.
        if (!current.equals(format)) {
            ClientDataSet controller2 = crmActivity.dataSet;
            EditMode mode = controller2.state;
            // edit() is called only outside INSERT and EDIT, so a record that is already being
            // inserted or edited keeps its mode.
            if (mode != EditMode.INSERT && mode != EditMode.EDIT) {
                controller2.edit();
            }
            crmActivity.dataSet.getField("TASBEGINHOUR").setValue(format);
            Bundle bundle = new Bundle();
            // The boolean true, keyed by the Extra_DialogTasks_RefreshDialog string resource,
            // travels in the bundle passed to showDialog(0, ...) on the controller's context.
            bundle.putBoolean(crmActivity.resources.getString(R.string.Extra_DialogTasks_RefreshDialog), true);
            ((Activity) crmActivity.context).showDialog(0, bundle);
        }
    }
}
