/*
 * Adapts a client data set to payment summary list rows, binding the CHECK_PAYMENT column to a
 * checkbox whose checked state mirrors the owning PaymentSummary's items.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public final class OrderFragment2 extends BaseListAdapter {
    public final PaymentSummary owner;

    public OrderFragment2(PaymentSummary owner, Context context, ClientDataSet clientDataSet, String[] columnsChar) {
        super(context, R.layout.list_payment_summary_list_item, 0, clientDataSet, columnsChar);
        this.owner = owner;
    }

    @Override
    public final void bindView(View view, View view2, String str, CursorRecord cursorRecord, int i) {
        // Only the CHECK_PAYMENT column gets a binding, and every other column is left as the
        // layout provides it.
        if ("CHECK_PAYMENT".equals(str)) {
            final CheckBox checkBox = (CheckBox) view;
            // The checked state is reset on every bind from whether row position i is in
            // owner.items, so a reused view shows the current selection.
            checkBox.setChecked(owner.items.contains(i));
            // Each bind installs a new handler for this row's position, replacing any listener
            // left from an earlier row.
            checkBox.setOnClickListener(new PaymentCheckHandler(this, view2, checkBox, i));
        }
    }

    @Override
    public final void bindView(View colName, View viewAfterColName, String toName) {
    }
}
