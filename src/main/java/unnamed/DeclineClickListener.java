package unnamed;

import android.content.DialogInterface;

/**
 * The "no" button of the question asked when the terminal could not confirm a payment
 * (PaymentCallback kind 0, the encours screen): the payment is not saved, the question closes and
 * the payment dialog stays open.
 */
public final class DeclineClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public DeclineClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
