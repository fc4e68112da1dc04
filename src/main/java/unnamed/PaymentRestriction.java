package unnamed;

/**
 * A restriction put on the till's payment, as the customer monitors are told of it
 * (AbstractOrderMonitor.onPaymentRestrictionChanged); no monitor of the tree reads more of it.
 */
public final class PaymentRestriction {
}
