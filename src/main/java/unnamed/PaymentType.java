package unnamed;

/**
 * Kind of payment entered from the outstanding balance: TYPE_PL is lettered against the selected
 * invoices, TYPE_PNL is not lettered.
 */
public enum PaymentType {
    TYPE_PL,
    TYPE_PNL
}
