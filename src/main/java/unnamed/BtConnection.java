/*
 * Base for a classic Bluetooth link that holds the input and output streams, the device, a
 * listener and a connected flag. Subclasses fill these fields, and read and write use the streams
 * directly. Reads return a fixed 500-byte buffer. Writes refuse to run unless the output stream is
 * set and connected is true. Stream failures surface as BTDeviceConnectionException after logging
 * at level 2.
 */
package unnamed;

import com.honeywell.scanner.sdk.bt.classicbt.utils.BTDeviceConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BtConnection {
    public static final ByteBuffer2 LOG = ByteBuffer2.getInstance();
    public OutputStream outputStream;
    public InputStream inputStream;
    public MultiDelegate device;
    public HtmlBuffer listener;
    public boolean connected;

    static {
        // The shared logger is initialized once, when the class is first loaded.
        ByteBuffer2.initialize();
    }

    /**
     * Returns the whole 500-byte block, as the link's reader loop and parser take it: bytes the
     * stream did not fill stay zero. Throws when the stream has reached its end.
     */
    public final byte[] read() throws BTDeviceConnectionException {
        byte[] buffer = new byte[500];
        int count;
        try {
            // A single read call is made, so a message longer than what the stream delivers at
            // once arrives over several calls to this method.
            count = inputStream.read(buffer);
        } catch (IOException e) {
            throw new BTDeviceConnectionException(e.getMessage());
        }
        if (count < 0) {
            throw new BTDeviceConnectionException("End of stream");
        }

        return buffer;
    }

    /**
     * Requires an open output stream and connected set to true; otherwise it logs and throws
     * before sending anything.
     */
    public final void write(byte[] bytes) throws BTDeviceConnectionException {
        OutputStream outputStream = this.outputStream;
        if (outputStream == null || !this.connected) {
            ByteBuffer2.log(2, "Classic BT Write...The connection is not open");

            throw new BTDeviceConnectionException("The connection is not open");
        }
        int offset = 0;

        int dataLeft;
        // Write in chunks of at most 1024 bytes
        for(int remaining = bytes.length; remaining > 0; remaining -= dataLeft) {
            try {
                // For example, 2500 bytes go out as 1024, 1024 and 452. Each chunk is flushed,
                // followed by a 10 ms pause.
                dataLeft = remaining <= 1024 ? remaining : 1024;
                this.outputStream.write(bytes, offset, dataLeft);
                this.outputStream.flush();
                if (ConsoleLogger.instance == null) {
                    ConsoleLogger.instance = new ConsoleLogger();
                }

                try {
                    // An interrupted pause is ignored and the next chunk is still written.
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            } catch (IOException e) {
                ByteBuffer2.log(2, "Classic BT Write exception...Error writing to connection");

                // An IOException on any chunk stops the write. Chunks already flushed stay sent.
                throw new BTDeviceConnectionException("Error writing to connection: " + e.getMessage());
            }

            offset += dataLeft;
        }

    }

}
