package fr.fendato.android.printer;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * A TCP connection to a network printer or customer display: the text is sent as it is (ESC/POS
 * commands included), in the Western European code page the Epson devices print. A failed open
 * leaves the connection closed; printing on a closed connection fails.
 */
public class PrinterConnection implements Closeable {

    private static final Charset CHARSET = Charset.forName("windows-1252");

    private Socket socket;

    public void open(Context context, String address, int port) {
        Socket lSocket = new Socket();
        try {
            lSocket.connect(new InetSocketAddress(address, port), 5000);
            socket = lSocket;
        } catch (IOException ex) {
            Log.e("PrinterConnection", address + ":" + port + " " + ex);
            try {
                lSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void print(String text) throws IOException {
        if (!isOpen()) {
            throw new IOException("printer connection not open");
        }
        OutputStream lOut = socket.getOutputStream();
        lOut.write(text.getBytes(CHARSET));
        lOut.flush();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
