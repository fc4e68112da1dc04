// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): the client calls the
// framework's FTPConnect makes, carried out by Apache commons-net. As in ftp4j, a refused command
// throws FTPException and transfers run in passive mode.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

	public static final int TYPE_AUTO = 0;
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private org.apache.commons.net.ftp.FTPClient client;
	private FTPConnector connector;
	private int timeout = 0;
	private int type = TYPE_AUTO;

	public void set_timeout(int timeout) {
		this.timeout = timeout;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setConnector(FTPConnector connector) {
		this.connector = connector;
	}

	public void connect(String host, int port) throws IOException, FTPException {
		if (connector != null) {
			client = connector.connect(host, port, timeout);
		} else {
			client = new org.apache.commons.net.ftp.FTPClient();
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
		client.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException, FTPException {
		check(client.login(user, password));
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
