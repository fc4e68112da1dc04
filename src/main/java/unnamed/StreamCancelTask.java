/*
 * Sends a CANCEL reset for one stream on the owning connection and then drops that stream from the
 * connection's pending streams, returning Unit so it fits a Supplier callback.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamCancelTask implements Supplier {
    public final Connection owner;
    public final int streamId;
    public final List pendingItems;

    public StreamCancelTask(Connection connection, int streamId, List list) {
        this.owner = connection;
        this.streamId = streamId;
        this.pendingItems = list;
    }

    @Override
    public final Object invoke() {
        Connection connection = this.owner;
        int i = this.streamId;
        // fails fast when no observer is set
        connection.observer.getClass();
        try {
            connection.writer.resetStream(i, ErrorCode.CANCEL);
            // Removal runs under the connection's lock because pendingStreams is shared; if the
            // reset write throws IOException, this removal is skipped.
            synchronized (connection) {
                connection.pendingStreams.remove(i);
            }
        } catch (IOException unused) {
            // I/O failures are ignored
        }
        return Unit.INSTANCE;
    }
}
