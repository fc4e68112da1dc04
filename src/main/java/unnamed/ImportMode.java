package unnamed;

/**
 * What the order editor is doing with its lines: nothing special, importing a shared order, or
 * recalculating every order line.
 */
public enum ImportMode {
    none,
    importOrder,
    recalcAllOrderline
}
