package unnamed;

/**
 * The screen whose store lines a StoreRowAdapter shows (the stock flow's packaging page,
 * PackagingPanel; the delivery's deposit step, DeliveryFragment2); the adapter keeps it as its host.
 */
public interface StoreRowHost {
}
