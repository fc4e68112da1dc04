// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): thrown when a
// transfer over the data connection fails, with its cause.
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {

	public FTPDataTransferException(Throwable cause) {
		super(cause);
	}
}
