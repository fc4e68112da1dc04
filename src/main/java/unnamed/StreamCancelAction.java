/*
 * Supplier that cancels one stream on a Connection. It sends a CANCEL reset for the stream id,
 * then removes that id from the connection's pending set, and always returns Unit.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamCancelAction implements Supplier {
    public final Connection connection;
    public final int streamId;
    public final List items;

    public StreamCancelAction(Connection connection, int streamId, List items, boolean finished) {
        this.connection = connection;
        this.streamId = streamId;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        Connection connection = this.connection;
        int i = this.streamId;
        // Throws NullPointerException here if the connection has no observer, before any reset is
        // sent.
        connection.observer.getClass();
        try {
            // keeps the IOException catch below valid
            if (false) {
                throw (IOException) null;
            }
            // The pending set is changed while holding the connection's lock. If resetStream
            // throws IOException, the removal is skipped and the failure is swallowed.
            connection.writer.resetStream(i, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.pendingStreamIds.remove(i);
            }
        } catch (IOException unused) {
        }
        return Unit.INSTANCE;
    }
}
