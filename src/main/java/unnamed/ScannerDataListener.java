/*
 * No-op implementation of the EMDK barcode Scanner.DataListener interface that holds no state.
 */
package unnamed;

import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;

public final class ScannerDataListener implements Scanner.DataListener {
    // Scan data is ignored.
    @Override
    public final void onData(ScanDataCollection scanDataCollection) {
    }
}
