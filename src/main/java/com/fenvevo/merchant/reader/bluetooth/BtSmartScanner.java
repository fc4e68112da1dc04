package com.fenvevo.merchant.reader.bluetooth;

import java.util.List;

/**
 * The newer card-reader SDK's Bluetooth Smart scanner contract (not in the tree; the legacy one is
 * com.fenvevo.merchant.helpers.BtSmartScanner), as its scanner implements and calls it.
 */
public interface BtSmartScanner {
    interface ScanStopListener {
        void onScanStopped();
    }

    interface Callback {
        void onScanResult(List<ScannedCardReaderDevice> devices);
    }

    void startScan(Callback callback);

    void stopScan(ScanStopListener listener);

    void abortScan();
}
