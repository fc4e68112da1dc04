package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_CustomerEncours;

/**
 * The edit button of a balance row (EncoursListAdapter): opens the row's payment for editing on
 * the balance screen.
 */
public final class EditButtonListener extends ListRowHolder {

    public EditButtonListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        if (this.adapter.context instanceof Act_CustomerEncours) {
            ((Act_CustomerEncours) this.adapter.context).onPaymentSelected(this.adapter.dataSet.getField("PAYNUMPAYMENT").asInt());
        }
    }
}
