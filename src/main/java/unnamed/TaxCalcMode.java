package unnamed;

/**
 * How a tax's quantity is worked out (TAXE.FATCODE_MODECALCUL, read by name): VAP on the pure
 * alcohol volume (capacity times alcohol percentage), VOL on the capacity alone.
 */
public enum TaxCalcMode {
    VAP,
    VOL
}
