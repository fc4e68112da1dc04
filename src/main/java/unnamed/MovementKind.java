package unnamed;

/**
 * Kinds of returns unloaded from the delivery truck: deposit packagings, undelivered articles and
 * recovered articles. TYPEBACK and DPBTYPEBACK store the ordinal, in this order.
 */
public enum MovementKind {
    DEPOSIT,
    UNDEL,
    RECOVERY
}
