package unnamed;

/**
 * Printer fonts A to D of a receipt line (A is the printer's default font).
 */
public enum FontSize {
    A,
    B,
    C,
    D
}
