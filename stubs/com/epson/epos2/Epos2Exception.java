// Replacement for Epson's ePOS2 SDK exception (com.epson.epos2, not served by any registry): the
// error status of a failed printer call.
package com.epson.epos2;

public class Epos2Exception extends Exception {

	public static final int ERR_PARAM = 1;
	public static final int ERR_CONNECT = 2;
	public static final int ERR_ILLEGAL = 5;
	public static final int ERR_FAILURE = 255;

	private final int errorStatus;

	public Epos2Exception(int errorStatus) {
		super("Epos2 error " + errorStatus);
		this.errorStatus = errorStatus;
	}

	public int getErrorStatus() {
		return errorStatus;
	}
}
