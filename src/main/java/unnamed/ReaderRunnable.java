/*
 * Drives the reading side of a framed connection. The first frame must be a settings preface, and
 * frames are then read until the reader reports no more. A clean end closes the connection with
 * NO_ERROR and its streams with CANCEL. An IOException closes both with PROTOCOL_ERROR and passes
 * the exception along. The reader is closed quietly in every case.
 */
package unnamed;

import java.io.IOException;

public final class ReaderRunnable implements Supplier {
    public final FrameConnection connection;
    public final FrameReader reader;

    public ReaderRunnable(FrameConnection connection, FrameReader reader)
    {
        this.connection = connection;
        this.reader = reader;
    }

    @Override
    public final Object invoke()
    {
        // These stay INTERNAL_ERROR if an unchecked exception escapes, because finally still
        // closes with them.
        StreamErrorCode connectionCode = StreamErrorCode.INTERNAL_ERROR;
        StreamErrorCode streamCode = StreamErrorCode.INTERNAL_ERROR;

        IOException failure = null;

        FrameConnection connection = this.connection;
        FrameReader reader = this.reader;

        try {
            // The true argument asks for the preface; false means the first frame was not one.
            if (!reader.nextFrame(true, this))
                throw new IOException("Required SETTINGS preface not received");

            // Each call handles one frame; the empty body just repeats until the reader returns
            // false.
            while (reader.nextFrame(false, this)) {
            }
            connectionCode = StreamErrorCode.NO_ERROR;
            streamCode = StreamErrorCode.CANCEL;
        } catch (IOException e) {
            failure = e;
            connectionCode = StreamErrorCode.PROTOCOL_ERROR;
            streamCode = StreamErrorCode.PROTOCOL_ERROR;
        } finally {
            connection.close(connectionCode, streamCode, failure);
            IoUtils.closeQuietly(reader);
        }

        return UnitValue.INSTANCE;
    }
}
