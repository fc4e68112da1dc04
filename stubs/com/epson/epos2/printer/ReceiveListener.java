// Replacement for Epson's ePOS2 SDK (com.epson.epos2, not served by any registry): told when the
// printer has handled the data sent to it.
package com.epson.epos2.printer;

public interface ReceiveListener {
	void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
