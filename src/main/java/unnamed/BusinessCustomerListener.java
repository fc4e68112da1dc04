package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * OK on the business customer warning of the till: the message is only acknowledged (the dialog closes).
 */
public final class BusinessCustomerListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder order;
    public final int kind;

    public BusinessCustomerListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
