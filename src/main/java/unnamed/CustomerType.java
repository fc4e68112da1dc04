package unnamed;

/**
 * The customer list's type filter: every customer, customers (CUSTYPE 0) or prospects (CUSTYPE 1).
 */
public enum CustomerType {
    ALL,
    CUSTOMER,
    PROSPECT
}
