package unnamed;

/**
 * The possible data encodation modes used in a data matrix barcode.
 */
public enum EncodationMode {
    /**
     * Encodation modes a data matrix encoder can switch between.
     */
    PAD_ENCODE,
    ASCII_ENCODE,
    C40_ENCODE,
    TEXT_ENCODE,
    ANSIX12_ENCODE,
    EDIFACT_ENCODE,
    BASE256_ENCODE,
    ECI_ENCODE
}
