package unnamed;

/**
 * How a line quantity is typed in the order line dialog: in units, or in packages.
 */
public enum UnitMode {
    UNIT,
    PACKAGE
}
