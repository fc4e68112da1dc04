/*
 * Wraps one OtpSession in a queue. The constructor queues the session and submits a
 * ConnectRunnable for it to the pool's executor. close() then queues the pool's close marker after
 * the session, so a reader of the queue takes the session before the marker.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;

public final class CachedOtpConnection implements Closeable {
    public final LinkedBlockingQueue connections;
    public final OtpConnectionPool owner;

    public CachedOtpConnection(final OtpConnectionPool pool, final OtpSession session) {
        this.owner = pool;
        this.connections = new LinkedBlockingQueue<>();
        PlainResponseParser.info(OtpConnectionPool.LOG_TAG, "Creating new CachedOtpConnection");
        // The session is queued before the task is submitted, so it is already in the queue when
        // the executor task can first run.
        this.connections.offer(session);
        this.owner.executor.submit(new ConnectRunnable(8, this, session));
    }

    @Override
    public final void close() {
        // Signals the end of this connection to the queue's consumer
        this.connections.offer(OtpConnectionPool.CLOSE_MARKER);
    }
}
