package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    public final int kind;
    public final Object target;

    public DatePickerListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DatePickerListener(EditText editText) {
        this(editText, 2);
    }

    /**
     * Kind 2, a date field of the task filter: a tap opens the date picker on the field's date and
     * writes the picked date back in the display format (as Frag_Tasks' date fields do).
     */
    @Override
    public final void onClick(View view) {
        EditText editText = (EditText) this.target;
        // Read as day, month, year; the picker takes a 0-based month.
        int[] date = Utils.getDayMonthYear(editText.getText().toString());
        new CustomDialogDatePicker(editText.getContext(), (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            editText.setText(new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava, Locale.getDefault())
                    .format(picked.getTime()));
        }, date[2], date[1] - 1, date[0]).show();
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based
        switch (this.kind) {
            case 0:
                Act_ArchiveFiscalExport export = (Act_ArchiveFiscalExport) this.target;
                int constantZero = Act_ArchiveFiscalExport.CONSTANT_ZERO;
                // DatePicker months start at 0, so 1 is added: month 0 becomes January (1).
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                export.startDateInput.setText(DateUtils.format(date, "dd/MM/yyyy"));
                return;
            default:
                // The payment dialog (as DateSetHandler kind 2 fills it): its date field is updateListener2.
                PaymentDialog paymentView = (PaymentDialog) this.target;
                LocalDate paymentDate = LocalDate.of(year, month + 1, dayOfMonth);
                paymentView.updateListener2.setText(DateUtils.format(paymentDate, "dd/MM/yyyy"));
                PaymentEditor orderEditor = paymentView.paymentRequest;
                // Both the payment date and the due date take the picked date.
                orderEditor.paymentTable.getField("PAYDATEPAYMENT").setAsDate(paymentDate);
                orderEditor.paymentTable.getField("PAYDUEDATE").setAsDate(paymentDate);
                return;
        }
    }
}
