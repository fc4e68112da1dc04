/*
 * Checked exception that adds nothing to Exception except its own fixed serialization version.
 */
package com.fenvevo.readerlib.pinplus.comm.exceptions;

public class YTEmptyMessageException extends Exception {
	private static final long serialVersionUID = -4961477392217948488L;
}
