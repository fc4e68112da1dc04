/*
 * An action whose execute submits the payment of the PaymentDialog it was built with.
 */
package unnamed;

public final class DelegatingAction extends BaseAction {

    public final PaymentDialog target;

    public DelegatingAction(PaymentDialog target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        target.submitPayment();
    }
}
