/*
 * Barcode format constants, plus an UNKNOWN constant.
 */
package unnamed;

public enum BarcodeType {
    EAN8, EAN13, EAN13PoidsPrix, EAN14, EAN128, UNKNOWN;
}
