/*
 * Checked exception with no fields or constructors of its own beyond a serialization version.
 */
package com.fenvevo.readerlib.pinplus.comm.exceptions;

public class YTNotInitializedException extends Exception {
	private static final long serialVersionUID = 7596942322056826989L;
}
