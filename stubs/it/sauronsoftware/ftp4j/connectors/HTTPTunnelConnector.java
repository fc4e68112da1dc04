// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): FTP through an HTTP
// proxy (CONNECT tunnel), handed on to commons-net's FTPHTTPClient.
package it.sauronsoftware.ftp4j.connectors;

import it.sauronsoftware.ftp4j.FTPConnector;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;

public class HTTPTunnelConnector extends FTPConnector {

	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUser;
	private final String proxyPass;

	public HTTPTunnelConnector(String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPass = proxyPass;
	}

	@Override
	protected FTPClient connect(String host, int port, int timeout) throws IOException {
		FTPHTTPClient client = new FTPHTTPClient(proxyHost, proxyPort, proxyUser, proxyPass);
		client.setConnectTimeout(timeout);
		client.connect(host, port);
		return client;
	}
}
