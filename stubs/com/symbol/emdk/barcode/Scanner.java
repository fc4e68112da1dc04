// Stand-in for the Zebra EMDK barcode scanner (com.symbol.emdk, not served by any registry): only
// the listener type the app's scanner code implements; no scanner hardware behind it.
package com.symbol.emdk.barcode;

public class Scanner {

	/** Receives the scans the scanner reads. */
	public interface DataListener {
		void onData(ScanDataCollection scanDataCollection);
	}
}
