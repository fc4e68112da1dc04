package unnamed;

/**
 * The command language of a Zebra printer: the receipt writer is chosen by it.
 */
public enum PrinterType {
    ZPL,
    CPCL,
    LINE_PRINT
}
