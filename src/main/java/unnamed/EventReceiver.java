package unnamed;

/**
 * Receives the number of the delivery address picked for an order.
 */
public interface EventReceiver {
    void logDeliveryError(int addressNo);
}
