package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The payment dialog's society spinner: the society picked (entries read "<number> <name>") is the
 * payment's (PAYNOSOCAUX) and is kept as the dialog's selection.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final PaymentDialog dialog;
    public final int kind;

    public SpinnerItemListener(PaymentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String entry = String.valueOf(parent.getItemAtPosition(position));
        try {
            int societyNo = Integer.parseInt(StringUtils3.split(entry, " ")[0]);
            this.dialog.selectedIndex = societyNo;
            this.dialog.paymentRequest.paymentTable.getField("PAYNOSOCAUX").setInt(societyNo);
        } catch (Exception e) {
            StringUtils2.describeException(e);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
