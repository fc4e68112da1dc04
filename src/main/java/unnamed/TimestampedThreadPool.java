/*
 * ThreadPoolWorker with a public lastActivityTime field that starts at zero.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class TimestampedThreadPool extends ThreadPoolWorker {
    public long lastActivityTime = 0;

    public TimestampedThreadPool(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
