// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): the error an FTP
// command reports, with the server's reply code and text.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
