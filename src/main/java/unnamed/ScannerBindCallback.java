package unnamed;

import com.alrotra.fwk.barcodereader.core.hpscanner.HpBarcodeReader;

/**
 * What an HP barcode reader hands the scanner service connection when it binds: the reader the
 * bound service is for.
 */
public final class ScannerBindCallback {
    public final HpBarcodeReader reader;

    public ScannerBindCallback(HpBarcodeReader reader) {
        this.reader = reader;
    }
}
