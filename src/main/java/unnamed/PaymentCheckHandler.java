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
    public final void onToggle(View buttonView, View profileButton) {
        // Selecting a row adds its PAYPAYMENTTTCCUR amount to the running total and bumps the
        // count. Clearing it subtracts the same column value, so a select then deselect returns
        // the total to where it was.
        boolean checked = checkBox.isChecked();
        PaymentSummary s = owner.summary;
        int pos = position;
        if (checked) {
            s.selectedIds.add(pos);
            double prev = s.total;
            s.total = ColumnHelper.addColumnValue(s.holder.data, "PAYPAYMENTTTCCUR", prev);
            s.count++;
            s.countView.setText(String.valueOf(s.count));
            s.totalView.setText(NumberFormatter.format(s.total, 2));
        } else {
            // Boxing to Integer makes this remove the stored id rather than the element at index
            // pos.
            s.selectedIds.remove(Integer.valueOf(pos));
            s.total = s.total - s.holder.data.getColumn("PAYPAYMENTTTCCUR").asDouble();
            s.count--;
            s.countView.setText(String.valueOf(s.count));
            s.totalView.setText(NumberFormatter.format(s.total, 2));
        }
    }
}
