// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): only the members the
// framework's FTPConnect uses. Transfers are carried out by Apache commons-net.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
