package unnamed;

/**
 * The payment the till opens once the zip code dialog has stored the delivery zip code: the order
 * screen, the pad button pressed and the customer number it was opened for.
 */
public final class PendingPayment {
    public final Object order;
    public final Object button;
    public final int index;

    public PendingPayment(Object order, Object button, int index) {
        this.order = order;
        this.button = button;
        this.index = index;
    }
}
