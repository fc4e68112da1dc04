/*
 * Constants naming the store actions, from changing user to unloading the delivery truck.
 */
package unnamed;

public enum StoreAction {
    CHANGE_USER,
    OPEN_STORE,
    VALIDATE_STORE,
    UPDATE_STORE,
    OPEN_STORE_PAYMENT_VALIDATION,
    CLOSE_STORE,
    CONFIG_PAD,
    CONFIG_FILTERS,
    LOCK_STORE,
    DELIVERY_UNLOAD_TRUCK

}
