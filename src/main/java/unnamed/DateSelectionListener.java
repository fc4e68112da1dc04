package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

import java.util.Calendar;

/**
 * The end date picker of the commercial statistics filters (opened by ClickDispatcher2 kind 0):
 * writes the picked date back to the end date field, as StartDateClickListener does for the start.
 */
public final class DateSelectionListener implements DatePickerDialog.OnDateSetListener {
    public final ClickDispatcher2 dispatcher;

    public DateSelectionListener(ClickDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Act_StatisticsEncoursCommercial activity = (Act_StatisticsEncoursCommercial) this.dispatcher.handler;
        Calendar date = Calendar.getInstance();
        date.set(year, month, dayOfMonth);
        Act_StatisticsEncoursCommercial.setDateText(activity.endDateEdit, date);
    }
}
