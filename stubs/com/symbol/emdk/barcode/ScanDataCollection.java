// Stand-in for the Zebra EMDK barcode scanner (com.symbol.emdk, not served by any registry): the
// batch of scans handed to Scanner.DataListener.onData.
package com.symbol.emdk.barcode;

public class ScanDataCollection {
}
