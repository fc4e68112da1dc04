// Replacement for Epson's ePOS-Print SDK (com.epson.eposprint, not served by any registry): the
// error an ePOS-Print call reports, with its error code and the printer's status bits.
package com.epson.eposprint;

public class EposException extends Exception {

	public static final int SUCCESS = 0;
	public static final int ERR_PARAM = 1;
	public static final int ERR_OPEN = 2;
	public static final int ERR_CONNECT = 3;
	public static final int ERR_TIMEOUT = 4;
	public static final int ERR_MEMORY = 5;
	public static final int ERR_ILLEGAL = 6;
	public static final int ERR_PROCESSING = 7;
	public static final int ERR_OFF_LINE = 9;
	public static final int ERR_FAILURE = 255;

	private final int errorStatus;
	private final int printerStatus;

	public EposException(int errorStatus) {
		this(errorStatus, 0);
	}

	public EposException(int errorStatus, int printerStatus) {
		super("ePOS-Print error " + errorStatus);
		this.errorStatus = errorStatus;
		this.printerStatus = printerStatus;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public int getPrinterStatus() {
		return printerStatus;
	}
}
