/*
 * Three order status values, whose ordinals follow the declaration order.
 */
package unnamed;

public enum OrderStatus {
    DELIVERED,
    INCOMPLITE,
    REPRISE;
}
