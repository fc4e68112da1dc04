package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;

import java.time.LocalDate;

/**
 * The fiscal export's end date field: opens a date picker on today, its answer going to the given
 * listener (which writes the end date), as the start date field does.
 */
public final class EndDateClickListener implements View.OnClickListener {
    public final int kind;
    public final Act_ArchiveFiscalExport export;
    public final DatePickerDialog.OnDateSetListener listener;

    public EndDateClickListener(int kind, Act_ArchiveFiscalExport export, DatePickerDialog.OnDateSetListener listener) {
        this.kind = kind;
        this.export = export;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        LocalDate date = LocalDate.now();
        new DatePickerDialog(this.export, this.listener, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).show();
    }
}
