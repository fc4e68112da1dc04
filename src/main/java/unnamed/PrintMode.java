package unnamed;

/**
 * Whether a document task prints the operation as an A4 PDF or does not print it.
 */
public enum PrintMode {
    NO_PRINT,
    PRINT_A4
}
