/*
 * Opens TCP sockets for FTP data transfer using fixed 10-second timeouts and linger. Subclasses
 * supply plain and secure socket creation.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class FtpDataConnector {
    public final int connectTimeoutSeconds;
    public int lingerSeconds;
    public final int soTimeoutSeconds;
    public Socket socket;
    public final boolean useSuggestedAddress;

    public abstract Socket createPlainSocket(int port, String host) throws IOException;

    public abstract Socket createSecureSocket(int port, String host) throws IOException;

    public FtpDataConnector(boolean useSuggestedAddress) {
        // A system property overrides the constructor argument. "true", "yes" or "1" force it on,
        // and "false", "no" or "0" force it off, with the words matched case-insensitively. Any
        // other value, or no property, keeps the argument.
        String property = System.getProperty("ftp4j.passiveDataTransfer.useSuggestedAddress");
        if ("true".equalsIgnoreCase(property) || "yes".equalsIgnoreCase(property) || "1".equals(property)) {
            this.useSuggestedAddress = true;
        } else if ("false".equalsIgnoreCase(property) || "no".equalsIgnoreCase(property) || "0".equals(property)) {
            this.useSuggestedAddress = false;
        } else {
            this.useSuggestedAddress = useSuggestedAddress;
        }
        this.connectTimeoutSeconds = 10;
        this.soTimeoutSeconds = 10;
        this.lingerSeconds = 10;
    }

    public final Socket connect(int port, String host) throws IOException {
        try {
            // The socket field refers to the new socket only while connect runs. The finally block
            // clears it whether connecting succeeds or throws.
            Socket socket = new Socket();
            this.socket = socket;
            socket.setKeepAlive(true);
            // Both timeouts are stored in seconds and converted to milliseconds here, so 10
            // becomes 10000 ms. Linger stays in seconds.
            socket.setSoTimeout(this.soTimeoutSeconds * 1000);
            socket.setSoLinger(true, this.lingerSeconds);
            socket.connect(new InetSocketAddress(host, port), this.connectTimeoutSeconds * 1000);
            return socket;
        } finally {
            this.socket = null;
        }
    }

    public final Socket connectWithBuffers(int port, String host) throws IOException {
        Socket socket = new Socket();
        socket.setSoTimeout(this.soTimeoutSeconds * 1000);
        socket.setSoLinger(true, this.lingerSeconds);
        // Sets both buffers to 524288 bytes (512 KiB) before connecting. Unlike connect, this
        // method sets no keep-alive and does not touch the socket field.
        socket.setReceiveBufferSize(524288);
        socket.setSendBufferSize(524288);
        socket.connect(new InetSocketAddress(host, port), this.connectTimeoutSeconds * 1000);
        return socket;
    }
}
