package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * End of the cash count opened from a payment row of the till check: a validated count becomes
 * the row's counted total (SVPTOTALCOUNTING); a closed one leaves it.
 */
public final class MoneyDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ClickAction3 action;
    public final OwnerScreen dialog;
    public final View row;

    public MoneyDialogDismissListener(ClickAction3 action, OwnerScreen dialog, View row) {
        this.action = action;
        this.dialog = dialog;
        this.row = row;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!dialog.validated) {
            return;
        }
        EditorActionSpinner adapter = (EditorActionSpinner) action.target;
        adapter.moveToRow(row);
        ClientDataSet payments = adapter.data.validationPaymentTable;
        payments.edit();
        payments.getField("SVPTOTALCOUNTING").setDouble(dialog.total);
        payments.save(true);
        adapter.notifyDataSetChanged();
    }
}
