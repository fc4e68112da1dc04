// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): FTP through an FTP
// proxy: log in to the proxy, then "SITE host:port" opens the real server on the same connection.
package it.sauronsoftware.ftp4j.connectors;

import it.sauronsoftware.ftp4j.FTPConnector;
import it.sauronsoftware.ftp4j.FTPException;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPProxyConnector extends FTPConnector {

	private final String proxyHost;
	private final int proxyPort;
	private final String proxyUser;
	private final String proxyPass;

	public FTPProxyConnector(String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPass = proxyPass;
	}

	@Override
	protected FTPClient connect(String host, int port, int timeout) throws IOException, FTPException {
		FTPClient client = new FTPClient();
		client.setConnectTimeout(timeout);
		client.connect(proxyHost, proxyPort);
		if (proxyUser != null && !proxyUser.isEmpty() && !client.login(proxyUser, proxyPass)) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		if (!FTPReply.isPositiveCompletion(client.sendCommand("SITE", host + ":" + port))) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		return client;
	}
}
