package unnamed;

/**
 * Barcode kinds printed on receipts (the printers print every kind but EAN8 as Code 128).
 */
public enum BarcodeFormat {
    EAN8,
    EAN13,
    EAN14,
    CODE128
}
