package unnamed;

import com.fenvevo.merchant.reader.models.PaymentMethod;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Base of the store order's customer monitors: the till drives them as BaseEditors, and a monitor
 * answers the start and end of the order with its own start and stop.
 */
public abstract class AbstractOrderMonitor extends BaseEditor {
    public final Act_StoreOrder orderActivity;

    public AbstractOrderMonitor(Act_StoreOrder orderActivity) {
        super(orderActivity);
        this.orderActivity = orderActivity;
    }

    public abstract void start();

    public abstract void stop();

    /** The way the customer pays was switched on (state true) or off. */
    public abstract void onPaymentMethodChanged(PaymentMethod paymentMethod, boolean state);

    /** A restriction was put on the payment the monitor shows. */
    public abstract void onPaymentRestrictionChanged(PaymentRestriction paymentRestriction);

    @Override
    public void onStart() {
        super.onStart();
        this.start();
    }

    @Override
    public void onEnd() {
        super.onEnd();
        this.stop();
    }
}
