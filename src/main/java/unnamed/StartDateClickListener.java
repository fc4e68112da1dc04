package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import java.util.Calendar;

/**
 * The start date field of the commercial statistics filters (kind 0), the counterpart of the end
 * date's ClickDispatcher2 kind 0: a date picker on the date the field shows ("dd/MM/yyyy (week)"),
 * today when it shows none, and the picked date written back in that form.
 */
public final class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Act_StatisticsEncoursCommercial activity;

    public StartDateClickListener(Act_StatisticsEncoursCommercial activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String[] split = StringUtils3.split(this.activity.startDateEdit.getText().toString(), "(");
        if (split.length == 2) {
            String[] dateParts = StringUtils3.split(split[0].trim(), "/");
            if (dateParts.length == 3) {
                day = Integer.parseInt(dateParts[0]);
                // The text holds a one-based month, the picker takes a zero-based one.
                month = Integer.parseInt(dateParts[1]) - 1;
                year = Integer.parseInt(dateParts[2]);
            }
        }
        new CustomDialogDatePicker(this.activity, this, year, month, day).show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, dayOfMonth);
        Act_StatisticsEncoursCommercial.setDateText(this.activity.startDateEdit, date);
    }
}
