/*
 * Handles the date picked in a date dialog for one of three screens, chosen by kind. Kind 0 writes
 * it as dd/MM/yyyy into an archive export's end-date field. Kind 1 checks a delivery date against
 * the order's annual closure and open days. Any other kind fills a payment dialog's date text and
 * sets both its payment and due dates. The target is cast to the type its kind expects, so a
 * mismatched pair throws ClassCastException.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.fendato.android.nd2.Act_ArchiveFiscalExport;
import fr.fendato.android.nd2.Act_OrderEntry;

import java.time.LocalDate;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Object target;

    public DateSetHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0: {
                Act_ArchiveFiscalExport export = (Act_ArchiveFiscalExport) this.target;
                // DatePicker months start at 0, so picking March gives month 2 and LocalDate needs
                // month 3.
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                export.endDateInput.setText(DateUtils.format(date, "dd/MM/yyyy"));
                return;
            }
            case 1: {
                Act_OrderEntry entry = (Act_OrderEntry) this.target;
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                boolean inOpenYear = entry.orderData.isNotInAnnualClosure(date);
                OrderLineEditor editor = entry.orderData;
                // When the closure check fails, the message quotes the closure range as FROM ->
                // TO, and the date is handed to an OrderDayTask given to the confirm dialog rather
                // than set directly.
                if (!inOpenYear) {
                    // Tell the user the date falls outside the annual closure period
                    StringBuilder sb = new StringBuilder();
                    ColumnRegistry.appendField(editor.closureTable, "DEOANNUALCLOSUREFROM", sb, " -> ");
                    // The text this second call returns is the period placed between the two
                    // resource strings.
                    String period = ColumnRegistry.appendField(entry.orderData.closureTable, "DEOANNUALCLOSURETO", sb);
                    String message = entry.getResources().getString(2132019207) + period
                            + entry.getResources().getString(2132019208);
                    OrderLineEditor.showConfirmDialog(entry, entry.dateDialog, message, new OrderDayTask(entry, date));
                } else if (!editor.isOpenOnDay(date)) {
                    String message = entry.getResources().getString(2132019209);
                    OrderLineEditor.showConfirmDialog(entry, entry.dateDialog, message, new OrderDayTask(entry, date));
                } else {
                    // Only a date that passes both checks is set straight away.
                    entry.setDeliveryDate(date);
                }
                return;
            }
            default: {
                ClickAction2 action = (ClickAction2) this.target;
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                PaymentDialog dialog = (PaymentDialog) action.target;
                dialog.updateListener2.setText(DateUtils.format(date, "dd/MM/yyyy"));
                PaymentEditor editor = dialog.paymentRequest;
                // Both the payment date and the due date take the same chosen date.
                editor.paymentTable.field("PAYDATEPAYMENT").setDate(date);
                editor.paymentTable.field("PAYDUEDATE").setDate(date);
                return;
            }
        }
    }
}
