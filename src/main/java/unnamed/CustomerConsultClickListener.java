package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import fr.fendato.android.nd2.Act_Container;

/**
 * "Continue" of the delivery menu's warning that tour orders are still to send: opens the
 * delivery customer consult screen anyway, as the menu button does when nothing is pending.
 */
public final class CustomerConsultClickListener implements DialogInterface.OnClickListener {
    public final DeliveryMenuFragment fragment;

    public CustomerConsultClickListener(DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.fragment.activity, Act_Container.class);
        intent.putExtra("TARGET", Act_Container.Target.DELIVERY_CUSTOMER_CONSULT);
        this.fragment.activity.startActivity(intent);
        StringUtils2.applyTransition(this.fragment.activity);
    }
}
