/*
 * Holds pooled connections in a concurrent queue, together with a keep-alive window and a named
 * cleanup task created on a new queue from the task runner. pruneLeaked scans one connection's
 * call references for referents that have been collected. It reports each one with the stack trace
 * that reference recorded, and returns how many live calls remain.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConnectionPool
{
    public final long keepAliveNanos;
    public final ConcurrentLinkedQueue connections;
    public final ConnectionCloserTask cleanupTask;
    public final Scheduler2 routeDatabase;
    public final MediaLoaderFactory pool;
    // looked up by name through the field updater below
    public volatile Map c;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ConnectionPool.class, Map.class, "c");
    }

    public ConnectionPool(TaskRunner taskRunner, TimeUnit timeUnit, MediaLoaderFactory pool, ConnectionListener connectionListener)
    {
        this.pool = pool;
        // Keep-alive is five units of the given TimeUnit; for example, TimeUnit.MINUTES gives
        // 300,000,000,000 nanoseconds.
        this.keepAliveNanos = timeUnit.toNanos(5L);
        this.c = EmptyMap.INSTANCE;
        this.routeDatabase = taskRunner.newQueue();
        StringBuilder sb = new StringBuilder();
        // The cleanup task's name is the client name followed by the fixed suffix.
        String name = SqlBuilder.concat(SourceReaders.clientName, " ConnectionPool connection closer", sb);
        this.cleanupTask = new ConnectionCloserTask(this, name);
        this.connections = new ConcurrentLinkedQueue<>();
    }

    public final int pruneLeaked(Connection2 connection, long node) {
        TimeZone timeZone = SourceReaders.defaultTimeZone;
        ArrayList calls = connection.calls;
        int index = 0;

        while (index < calls.size()) {
            Reference reference = (Reference) calls.get(index);
            // A reachable referent means the call is still live, so it is skipped; a cleared
            // reference means its owner was collected while still holding the connection.
            if (reference.get() != null) {
                ++index;
                continue;
            }

            ConnectionChecker checker = (ConnectionChecker) reference;
            String message = "A connection to " + connection.route.address.url + " was leaked. Did you forget to close a response body?";
            PlatformLogger platform = PlatformLogger.INSTANCE;
            PlatformLogger.INSTANCE.reportLeak(checker.callStackTrace, message);
            // Removing at the same index without incrementing it leaves the next element at this
            // index for the next pass.
            calls.remove(index);

            if (calls.isEmpty()) {
                // With the last call gone, the idle time is set one full keep-alive window before
                // node, which is therefore a time in nanoseconds.
                connection.idleAtNanos = node - this.keepAliveNanos;
                return 0;
            }
        }

        return calls.size();
    }
}
