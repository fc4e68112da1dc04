/*
 * Checked exception that adds nothing to Exception except a fixed serialization version.
 */
package com.fenvevo.readerlib.pinplus.comm.exceptions;

public class YTDroppedMessageException extends Exception {
	private static final long serialVersionUID = -115751657533482268L;
}
