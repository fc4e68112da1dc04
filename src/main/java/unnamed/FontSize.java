package unnamed;

/**
 * Printer fonts A to D of a receipt line (A is the printer's default font), and the text styles the
 * CPCL printer writes (compressed, underlined, double, expanded, underlined and centred).
 */
public enum FontSize {
    A,
    B,
    C,
    D,
    COMPRESSED,
    UNDERLINE,
    DOUBLE,
    EXPENDED,
    UNDERLINE_CENTERED
}
