package unnamed;

/**
 * The screen an order line is entered from: the representatives' order entry or the shop till.
 */
public enum OrderMode {
    MOBILORDER,
    MOBILSTORE
}
