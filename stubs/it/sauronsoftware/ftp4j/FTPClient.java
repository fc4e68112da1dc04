// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): the client calls the
// framework's FTPConnect and the app's archive reader make, carried out by Apache commons-net. As in
// ftp4j, a refused command throws FTPException; transfers run in passive mode unless told otherwise,
// and the FTPS levels go through commons-net's FTPSClient (the platform's TLS context).
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Unlike ftp4j, which reports data-connection failures as FTPDataTransferException, each transfer
 * here lets commons-net's IOException through after closing both streams and calling the
 * listener's failed.
 */
public class FTPClient {

	public static final int TYPE_AUTO = 0;
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	public static final int SECURITY_FTP = 0;
	public static final int SECURITY_FTPS = 1;
	public static final int SECURITY_FTPES = 2;

	private org.apache.commons.net.ftp.FTPClient client;
	private FTPConnector connector;
	private int timeout = 0;
	private int type = TYPE_AUTO;
	private int security = SECURITY_FTP;
	private SSLSocketFactory sslSocketFactory;
	private boolean passive = true;

	public void set_timeout(int timeout) {
		this.timeout = timeout;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setConnector(FTPConnector connector) {
		this.connector = connector;
	}

	// Kept as ftp4j does; FTPSClient opens its TLS sockets from the platform's default context, which
	// is what the app's factory is built from (no trust managers of its own).
	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		// The stored factory is never read, so the argument changes nothing here, unlike ftp4j,
		// which opens its FTPS and FTPES sockets through this factory.
		this.sslSocketFactory = sslSocketFactory;
	}

	public void setSecurity(int security) {
		if (security != SECURITY_FTP && security != SECURITY_FTPS && security != SECURITY_FTPES) {
			throw new IllegalArgumentException("Invalid security");
		}
		if (isConnected()) {
			throw new IllegalStateException("The security level of the connection can't be changed while the client is connected");
		}
		this.security = security;
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
		if (isConnected()) {
			if (passive) {
				client.enterLocalPassiveMode();
			} else {
				client.enterLocalActiveMode();
			}
		}
	}

	public void connect(String host, int port) throws IOException, FTPException {
		if (connector != null) {
			client = connector.connect(host, port, timeout);
		} else {
			client = security == SECURITY_FTP ? new org.apache.commons.net.ftp.FTPClient() : new FTPSClient(security == SECURITY_FTPS);
			client.setConnectTimeout(timeout);
			client.connect(host, port);
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			int code = client.getReplyCode();
			String reply = client.getReplyString();
			client.disconnect();
			throw new FTPException(code, reply);
		}
		if (timeout > 0) {
			client.setSoTimeout(timeout);
			client.setDataTimeout(timeout);
		}
		if (passive) {
			client.enterLocalPassiveMode();
		}
	}

	public void login(String user, String password) throws IOException, FTPException {
		check(client.login(user, password));
		if (client instanceof FTPSClient) {
			((FTPSClient) client).execPBSZ(0);
			((FTPSClient) client).execPROT("P");
		}
		// TYPE_AUTO sends no TYPE command, so commons-net's default ASCII type holds for every
		// file, where ftp4j picks textual or binary per file from its extension. The type is also
		// sent only here at login, not before each transfer as in ftp4j, so a setType after login
		// has no effect until the next login.
		if (type != TYPE_AUTO) {
			check(client.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
		}
	}

	public void disconnect(boolean sendQuitCommand) throws IOException {
		if (sendQuitCommand) {
			client.logout();
		}
		client.disconnect();
	}

	public void logout() throws IOException, FTPException {
		check(FTPReply.isPositiveCompletion(client.rein()));
	}

	public boolean isConnected() {
		return client != null && client.isConnected();
	}

	public void changeDirectory(String path) throws IOException, FTPException {
		check(client.changeWorkingDirectory(path));
	}

	public void createDirectory(String path) throws IOException, FTPException {
		check(client.makeDirectory(path));
	}

	public void deleteFile(String path) throws IOException, FTPException {
		check(client.deleteFile(path));
	}

	public void rename(String oldPath, String newPath) throws IOException, FTPException {
		check(client.rename(oldPath, newPath));
	}

	public FTPFile[] list(String fileSpec) throws IOException, FTPException {
		org.apache.commons.net.ftp.FTPFile[] files = client.listFiles(fileSpec == null || fileSpec.isEmpty() ? null : fileSpec);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		FTPFile[] result = new FTPFile[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new FTPFile(files[i]);
		}
		return result;
	}

	public long fileSize(String path) throws IOException, FTPException {
		String size = client.getSize(path);
		if (size != null) {
			return Long.parseLong(size.trim());
		}
		FTPFile[] files = list(path);
		if (files.length != 1 || files[0].getType() != FTPFile.TYPE_FILE) {
			throw new FTPException(550, path + ": no such file");
		}
		return files[0].getSize();
	}

	public void download(String remoteFileName, File localFile, long restartAt, FTPDataTransferListener listener) throws IOException, FTPException {
		client.setRestartOffset(restartAt);
		InputStream in = client.retrieveFileStream(remoteFileName);
		if (in == null) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		OutputStream out = new FileOutputStream(localFile, restartAt > 0);
		transfer(in, out, listener);
	}

	public void download(String remoteFileName, OutputStream out, long restartAt, FTPDataTransferListener listener) throws IOException, FTPException {
		client.setRestartOffset(restartAt);
		InputStream in = client.retrieveFileStream(remoteFileName);
		if (in == null) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		transfer(in, out, listener);
	}

	public void upload(String fileName, InputStream inputStream, long restartAt, long streamOffset, FTPDataTransferListener listener) throws IOException, FTPException {
		client.setRestartOffset(restartAt);
		if (streamOffset > 0) {
			inputStream.skip(streamOffset);
		}
		OutputStream out = client.storeFileStream(fileName);
		if (out == null) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
		transfer(inputStream, out, listener);
	}

	private void transfer(InputStream in, OutputStream out, FTPDataTransferListener listener) throws IOException, FTPException {
		if (listener != null) {
			listener.started();
		}
		boolean closed = false;
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				if (listener != null) {
					listener.transferred(length);
				}
			}
			out.close();
			in.close();
			closed = true;
			check(client.completePendingCommand());
		} catch (IOException | FTPException e) {
			if (!closed) {
				out.close();
				in.close();
			}
			if (listener != null) {
				listener.failed();
			}
			throw e;
		}
		if (listener != null) {
			listener.completed();
		}
	}

	private void check(boolean ok) throws FTPException {
		if (!ok) {
			throw new FTPException(client.getReplyCode(), client.getReplyString());
		}
	}
}
