/*
 * Keeps a payment summary in step with a row's checkbox. Checking adds the row position to the
 * selection, adds the PAYPAYMENTTTCCUR amount to the total and raises the count; unchecking
 * reverses all three. Both paths refresh the count and total labels.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class PaymentCheckHandler extends ListRowHolder {
    public final OrderFragment2 owner;
    public final CheckBox checkBox;
    public final int position;

    public PaymentCheckHandler(OrderFragment2 owner, View view, CheckBox checkBox, int position) {
        super(owner, view, 1);
        this.owner = owner;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public final void onAction(View buttonView, View profileButton) {
        // The branch follows the checkbox's state at the time the action runs.
        boolean checked = checkBox.isChecked();
        PaymentSummary s = owner.owner;
        int pos = position;
        if (checked) {
            s.items.add(pos);
            double prev = s.total;
            // Both branches read the current row of paymentTable, not the row at position, so the
            // table must already be on this row.
            s.total = ColumnRegistry.plusField(s.model.paymentTable, "PAYPAYMENTTTCCUR", prev);
            s.selectedIndex++;
            s.firstLabel.setText(String.valueOf(s.selectedIndex));
            s.secondLabel.setText(NumberFormatter.format(s.total, 2));
        } else {
            // Boxing pos makes remove drop the element equal to pos rather than the element at
            // index pos.
            s.items.remove(Integer.valueOf(pos));
            s.total = s.total - s.model.paymentTable.getColumn("PAYPAYMENTTTCCUR").asDouble();
            s.selectedIndex--;
            s.firstLabel.setText(String.valueOf(s.selectedIndex));
            s.secondLabel.setText(NumberFormatter.format(s.total, 2));
        }
    }
}
