// Replacement for Epson's ePOS2 SDK (com.epson.epos2, not served by any registry): a printer's
// status as Printer.getStatus reports it (1 = true, 0 = false).
package com.epson.epos2.printer;

public class PrinterStatusInfo {

	private final int connection;
	private final int online;

	PrinterStatusInfo(int connection, int online) {
		this.connection = connection;
		this.online = online;
	}

	public int getConnection() {
		return connection;
	}

	public int getOnline() {
		return online;
	}
}
