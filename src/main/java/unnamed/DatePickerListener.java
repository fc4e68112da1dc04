package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;

import java.time.LocalDate;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Object target;

    public DatePickerListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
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
