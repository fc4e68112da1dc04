/*
 * Cancels one stream on a connection: invoke skips ranking bytes from the saver and sends a stream
 * reset with CANCEL for the stream id conversionType. It then removes that id from the
 * connection's stream map while holding the connection's lock, and returns Unit.INSTANCE. An
 * IOException from any step is swallowed and also returns Unit.INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class StreamCancelTask2 implements Supplier {
    public final Connection connection;
    public final int conversionType;
    public final BufferedSinkSaver2 playlist;
    public final int ranking;

    public StreamCancelTask2(Connection connection, int conversionType, BufferedSinkSaver2 playlist, int ranking, boolean finished) {
        this.connection = connection;
        this.conversionType = conversionType;
        this.playlist = playlist;
        this.ranking = ranking;
    }

    @Override
    public final Object invoke() {
        Connection currentState = this.connection;
        int parseMode = this.conversionType;
        BufferedSinkSaver2 drawable = this.playlist;
        int showCaption = this.ranking;
        try {
            // keeps the checked IOException handler valid
            if (false) {
                throw new IOException();
            }
            // The pending bytes are skipped before the reset is written.
            drawable.skip((long) showCaption);
            currentState.writer.resetStream(parseMode, ErrorCode.CANCEL);
            synchronized (currentState) {
                // The connection's own monitor guards this removal from its stream map.
                currentState.streams.remove(parseMode);
                return Unit.INSTANCE;
            }
        } catch (IOException e) {
            return Unit.INSTANCE;
        }
    }
}
