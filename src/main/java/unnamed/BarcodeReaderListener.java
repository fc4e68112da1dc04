/*
 * Holds an HpBarcodeReader as an event-listener object, with the reader given once at
 * construction.
 */
package unnamed;

import com.alrotra.fwk.barcodereader.core.hpscanner.HpBarcodeReader;

import java.util.EventListener;

public final class BarcodeReaderListener implements EventListener {
    public final HpBarcodeReader reader;

    public BarcodeReaderListener(HpBarcodeReader barcodeReader) {
        this.reader = barcodeReader;
    }
}
