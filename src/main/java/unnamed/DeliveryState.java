/*
 * Three delivery states with no behaviour attached to them.
 */
package unnamed;

public enum DeliveryState {
    DELIVERED,
    INCOMPLITE,
    REPRISE
}
