// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): how the client
// reaches the server (through a proxy). Each connector opens a connected commons-net client.
package it.sauronsoftware.ftp4j;

import java.io.IOException;

public abstract class FTPConnector {

	protected int connectionTimeout = 10;
	protected int closeTimeout = 10;

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setCloseTimeout(int closeTimeout) {
		this.closeTimeout = closeTimeout;
	}

	protected abstract org.apache.commons.net.ftp.FTPClient connect(String host, int port, int timeout) throws IOException, FTPException;
}
