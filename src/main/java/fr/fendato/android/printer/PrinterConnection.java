package fr.fendato.android.printer;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A TCP connection to a network printer or customer display: the text is sent as it is (ESC/POS
 * commands included), in the Western European code page the Epson devices print. The socket work
 * runs on the connection's own thread (the callers are on the UI thread) and the caller waits for
 * it. A failed open leaves the connection closed; printing on a closed connection fails.
 */
public class PrinterConnection implements Closeable {

    private static final Charset CHARSET = Charset.forName("windows-1252");

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread lThread = new Thread(r, "PrinterConnection");
        lThread.setDaemon(true);
        return lThread;
    });
    private Socket socket;

    public void open(Context context, final String address, final int port) {
        try {
            socket = worker.submit(() -> {
                Socket lSocket = new Socket();
                try {
                    lSocket.connect(new InetSocketAddress(address, port), 5000);
                } catch (IOException ex) {
                    lSocket.close();
                    throw ex;
                }
                return lSocket;
            }).get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.e("PrinterConnection", address + ":" + port + " " + ex.getCause());
        }
    }

    public boolean isOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void print(final String text) throws IOException {
        if (!isOpen()) {
            throw new IOException("printer connection not open");
        }
        try {
            worker.submit(() -> {
                OutputStream lOut = socket.getOutputStream();
                lOut.write(text.getBytes(CHARSET));
                lOut.flush();
                return null;
            }).get();
        } catch (ExecutionException ex) {
            throw ex.getCause() instanceof IOException ? (IOException) ex.getCause() : new IOException(ex.getCause());
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public void close() throws IOException {
        worker.shutdown();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
