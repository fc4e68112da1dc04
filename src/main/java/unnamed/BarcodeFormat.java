package unnamed;

/**
 * Barcode kinds printed on receipts.
 */
public enum BarcodeFormat {
    EAN8,
    EAN13,
    EAN14
}
